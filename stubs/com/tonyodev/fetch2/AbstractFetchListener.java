// Stand-in for com.tonyodev.fetch2.AbstractFetchListener of the Fetch download manager: a
// FetchListener to override only the events wanted.
package com.tonyodev.fetch2;

public abstract class AbstractFetchListener implements FetchListener {
}
