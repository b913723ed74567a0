/*
 * An empty result type with no fields.
 */
package com.mirono.epg.corelib.model.account;

public class AccountUserResult {
}
