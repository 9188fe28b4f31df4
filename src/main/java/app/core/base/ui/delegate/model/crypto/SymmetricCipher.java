package app.core.base.ui.delegate.model.crypto;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.params.KeyParameter;

/** SM4 CBC-MAC (a full 16-byte block) under a 16-byte key: the session's key check. */
public class SymmetricCipher {
    private final CBCBlockCipherMac mac = new CBCBlockCipherMac(new SM4Engine(), 128);

    public void init(byte[] key) {
        mac.init(new KeyParameter(key));
    }

    public byte[] computeMac(byte[] data) {
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
