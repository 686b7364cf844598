// Stand-in for com.tonyodev.fetch2.Priority of the Fetch download manager: HIGH starts first.
package com.tonyodev.fetch2;

public enum Priority { NORMAL, HIGH }
