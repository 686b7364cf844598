// Stand-in for com.tonyodev.fetch2core.DownloadBlock of the Fetch download manager. Files come
// over one connection here, so onStarted reports no blocks.
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
