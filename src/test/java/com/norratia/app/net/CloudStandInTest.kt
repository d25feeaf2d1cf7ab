package com.norratia.app.net

import com.blankj.utilcode.util.EncryptUtils
import com.norratia.app.enums.AppEnv
import com.norratia.standin.cloud.CloudServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's request path (AppEnv host, EssHttp's body encryption, envelope) against the stand-in cloud server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CloudStandInTest {

    private val client = OkHttpClient()

    @Before
    fun startServer() {
        System.setProperty("ess.server", CloudServer.start())
        CloudServer.reset()
    }

    @After
    fun stopServer() {
        CloudServer.stop()
        System.clearProperty("ess.server")
    }

    /** Posts as EssHttp.post does: Base64 AES body with the app key, text/plain, token header when given. */
    private fun post(path: String, body: JSONObject, token: String? = null): JSONObject {
        val encrypted = EncryptUtils.encryptAES2Base64(body.toString().toByteArray(), EssHttpConst.AESKey, "AES/CBC/PKCS7Padding", EssHttpConst.AESKey)
        val request = Request.Builder().url(AppEnv.pro.host + path)
            .post(encrypted.toRequestBody("text/plain".toMediaType()))
            .apply { if (token != null) header(EssHttpConst.TokenKey, token) }
            .build()
        client.newCall(request).execute().use { return JSONObject(it.body!!.string()) }
    }

    private fun login(account: String) =
        post("/gateway/identify/auth/login/account", JSONObject().put("account", account).put("pwd", "c2VhbGVkIGJ5IFJTQQ==\n").put("appCode", "app"))

    @Test
    fun loginGivesATokenThatOpensTheAccountUntilLogout() {
        val unknown = login("nobody@example.com")
        assertNotEquals(200, unknown.getInt(EssHttpConst.kCode))
        assertEquals("Account does not exist", unknown.getString(EssHttpConst.kMsg))

        val token = login("demo@example.com").getString(EssHttpConst.kData)
        val info = post("/gateway/app/user/info", JSONObject(), token)
        assertEquals(200, info.getInt(EssHttpConst.kCode))
        assertEquals("demo@example.com", info.getJSONObject(EssHttpConst.kData).getString("account"))

        assertEquals(401, post("/gateway/app/user/info", JSONObject(), "unknown-token").getInt(EssHttpConst.kCode))
        post("/gateway/identify/auth/logout", JSONObject(), token)
        assertEquals(401, post("/gateway/app/user/info", JSONObject(), token).getInt(EssHttpConst.kCode))
    }

    @Test
    fun aRemoteControlWriteIsWhatTheNextReadReturnsUntilReset() {
        val token = login("demo@example.com").getString(EssHttpConst.kData)
        val read = JSONObject().put("sn", "H0126K0000001").put("protoSems", JSONArray().put("WORK_MODE"))
        fun workMode() = post("/gateway/app/dtuManage/realtimeData", read, token).getJSONObject(EssHttpConst.kData).getString("WORK_MODE")

        assertEquals("1", workMode())
        val write = post("/gateway/app/dtuManage/remoteControl",
            JSONObject().put("sn", "H0126K0000001").put("protoSemMap", JSONObject().put("WORK_MODE", 3)), token)
        assertEquals(200, write.getInt(EssHttpConst.kCode))
        assertEquals("3", workMode())

        CloudServer.reset()
        val again = login("demo@example.com").getString(EssHttpConst.kData)
        assertEquals("1", post("/gateway/app/dtuManage/realtimeData", read, again).getJSONObject(EssHttpConst.kData).getString("WORK_MODE"))
    }
}
