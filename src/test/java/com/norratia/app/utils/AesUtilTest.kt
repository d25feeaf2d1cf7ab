/*
 * Exercises AesUtil's two session keys and its digest helpers. A random 16-character key saved
 * with saveTmpSecretKey drives encryptCFB and decryptCFB. A second key saved with
 * saveChargerTmpSecretKey drives the charger pair. clearTmpSecretKey is expected to make both
 * pairs pass data through unchanged.
 */
package com.norratia.app.utils

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AesUtilTest {

    /**
     * Saved keys outlive a single call, so they are cleared after each test to keep one test's key
     * from reaching the next.
     */
    @After
    fun clearKeys() = AesUtil.clearTmpSecretKey()

    @Test
    fun eachLinkDecryptsWhatItEncryptsWithItsOwnKey() {
        val plain = """{"cmd":"local","tid":"10001","act":"1","data":[{"k":"P002"}]}""".toByteArray()
        val key = AesUtil.generateRandomFix()
        assertEquals(16, key.length)
        assertNotEquals(key, AesUtil.generateRandomFix())
        // the key exchange packet: 05 then the key's ASCII bytes
        assertArrayEquals(byteArrayOf(5) + key.toByteArray(),
            BleCmdUtils.hexStringToBytes("05${AesUtil.parseByte2HexStr(key.toByteArray())}"))

        AesUtil.saveTmpSecretKey(key)
        val cipher = AesUtil.encryptCFB(plain)
        // CFB works as a stream mode without padding, so the ciphertext keeps the plaintext's
        // length.
        assertEquals(plain.size, cipher.size)
        assertFalse(plain.contentEquals(cipher))
        assertArrayEquals(plain, AesUtil.decryptCFB(cipher))
        assertNull(AesUtil.decryptCFB(null))

        AesUtil.saveChargerTmpSecretKey(AesUtil.generateRandomFix())
        val frame = BleCmdUtils.getGreenReadCmd("0100", "0900")
        val chargerCipher = AesUtil.encryptChargerCFB(frame)
        assertArrayEquals(frame, AesUtil.decryptChargerCFB(chargerCipher))
        // Charger ciphertext fed to the other key's decryptCFB does not give the frame back, which
        // shows the two keys are kept apart.
        assertFalse(frame.contentEquals(AesUtil.decryptCFB(chargerCipher)!!))

        AesUtil.clearTmpSecretKey()
        assertArrayEquals(plain, AesUtil.encryptCFB(plain))
        assertArrayEquals(frame, AesUtil.decryptChargerCFB(frame))
    }

    @Test
    fun digestsAndXor() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AesUtil.md5("abc"))
        val file = File.createTempFile("bin", ".bin").apply { deleteOnExit(); writeText("abc") }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AesUtil.getFileMD5(file))
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", AesUtil.getFileHash256(file))
        // XOR with the same key twice gives the input back, so one call both hides and restores
        // the stored string.
        val stored = AesUtil.xorEncrypt("Secret#1", "com.norratia.app")
        assertNotEquals("Secret#1", stored)
        assertEquals("Secret#1", AesUtil.xorEncrypt(stored, "com.norratia.app"))
    }
}
