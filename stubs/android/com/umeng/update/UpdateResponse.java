// Stand-in for the Umeng update SDK's UpdateResponse: what an update check found (here nothing newer).
package com.umeng.update;

public class UpdateResponse {
}
