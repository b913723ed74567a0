/*
 * Wraps a list of ConsumeInfo with the answer's count, sequence number, status and description;
 * only the list can be read back, and it is null until setConsumeList is called.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

public class ConsumeListInfo {
	private String count;
	private String respsequenceno;
	private String status;
	private String resultdesc;
	private List<ConsumeInfo> consumeList;

	public void setCount(String count) {
		this.count = count;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public List<ConsumeInfo> getConsumeList() {
		return consumeList;
	}

	public void setConsumeList(List<ConsumeInfo> consumeList) {
		this.consumeList = consumeList;
	}
}
