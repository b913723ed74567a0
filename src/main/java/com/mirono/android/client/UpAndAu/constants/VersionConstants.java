/*
 * Holds the client version as one public static field that is not final.
 */
package com.mirono.android.client.UpAndAu.constants;

/**
 * Version of the upgrade and auth client part, sent with the start-up report.
 */
public class VersionConstants {

	public static String currentVersion = "1.0";
}
