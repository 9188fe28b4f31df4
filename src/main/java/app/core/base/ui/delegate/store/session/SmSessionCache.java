package app.core.base.ui.delegate.store.session;

/** The SM connection's session values from the D0 reply: the server signature and the encrypted key. */
public final class SmSessionCache {
  private static final SmSessionCache INSTANCE = new SmSessionCache();

  private String signature;
  private String encryptedKey;

  private SmSessionCache() {
  }

  public static SmSessionCache getInstance() {
    return INSTANCE;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public void setEncryptedKey(String encryptedKey) {
    this.encryptedKey = encryptedKey;
  }
}
