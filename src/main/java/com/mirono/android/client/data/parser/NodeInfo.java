/*
 * Plain holder for a node name and two public lists of name-value pairs.
 */
package com.mirono.android.client.data.parser;

import java.util.List;

import org.apache.http.NameValuePair;

public class NodeInfo {

	public String nodeName;

	public List<NameValuePair> attrsList;

	public List<NameValuePair> elementList;

}
