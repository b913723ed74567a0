package com.mirono.epg.cooperation.aidl;

parcelable MironoUser;
