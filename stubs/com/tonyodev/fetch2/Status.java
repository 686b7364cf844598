// Stand-in for com.tonyodev.fetch2.Status of the Fetch download manager.
package com.tonyodev.fetch2;

public enum Status { NONE, ADDED, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED }
