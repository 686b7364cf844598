// Stand-in for com.tonyodev.fetch2.Error of the Fetch download manager: why a download failed.
package com.tonyodev.fetch2;

public enum Error { NONE, UNKNOWN, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, CONNECTION_TIMED_OUT, NO_NETWORK_CONNECTION }
