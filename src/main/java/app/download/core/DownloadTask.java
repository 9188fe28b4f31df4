package app.download.core;

import java.io.File;

/** One file to fetch: from url into directory/fileName. */
public class DownloadTask {
  public String url;
  public String fileName;
  public File directory;
}
