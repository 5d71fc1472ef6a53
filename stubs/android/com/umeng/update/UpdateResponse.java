// Stand-in for the Umeng update SDK's UpdateResponse: the newest version an update check found.
package com.umeng.update;

public class UpdateResponse {

	public final String version;

	UpdateResponse(String version) {
		this.version = version;
	}
}
