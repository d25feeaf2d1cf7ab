// Stand-in for the app's cloud server: accounts — login and tokens, user info, registration with an issued e-mail code, passwords, e-mail binding, account deletion.
package com.norratia.standin.cloud;

import com.alibaba.fastjson.JSONObject;
import com.norratia.standin.cloud.CloudServer.Api;
import com.norratia.standin.cloud.CloudServer.Call;
import com.norratia.standin.cloud.CloudServer.Fail;

import java.util.Base64;
import java.util.Map;
import java.util.regex.Pattern;

final class AccountApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private AccountApi() {
    }

    static void routes(Map<String, Api> r) {
        r.put("/gateway/identify/auth/login/account", AccountApi::login);
        r.put("/gateway/identify/auth/logout", c -> {
            data().signOut(c.token);
            return null;
        });
        r.put("/gateway/app/user/info", c -> userInfo(c.user));
        r.put("/gateway/app/user/updatePwd", AccountApi::updatePwd);
        r.put("/gateway/app/user/cancellation", AccountApi::cancel);
        r.put("/gateway/app/user/register/invite/email", AccountApi::register);
        r.put("/gateway/app/user/forgetPass", AccountApi::forgetPass);
        r.put("/gateway/app/user/afterSalesInfo", c -> {
            JSONObject b = data().find("businesses", "invitationCode", c.user.getString("superiorInvitationCode"));
            if (b == null) throw new Fail("No installer is linked to this account");
            return CloudServer.pick(b, "businessName", "businessContact", "businessPhone");
        });
        r.put("/gateway/app/user/checkEmail", c -> {
            JSONObject o = new JSONObject();
            o.put("emailExists", data().userByEmail(email(c, "toMails")) != null);
            return o;
        });
        r.put("/gateway/app/user/sendCodeToEmail", c -> {
            JSONObject o = new JSONObject();
            o.put("codeId", data().issueCode(email(c, "toMails")));
            return o;
        });
        r.put("/gateway/app/user/checkInvitationCode", c -> {
            JSONObject b = data().find("businesses", "invitationCode", c.need("invitationCode"));
            return b == null ? new JSONObject() : CloudServer.pick(b, "userName");
        });
        r.put("/gateway/app/user/bindEmail", c -> bindEmail(c, false));
        r.put("/gateway/app/user/changeEmail", c -> bindEmail(c, true));
    }

    private static CloudData data() {
        return CloudServer.data;
    }

    private static String email(Call c, String key) {
        String email = c.need(key);
        if (!EMAIL.matcher(email).matches()) throw new Fail("E-mail address is not valid");
        return email;
    }

    /**
     * Passwords arrive RSA-encrypted for the real server's key, which no stand-in holds: the cipher
     * text is kept as given, and only its presence is checked.
     */
    private static String cipher(Call c, String key) {
        String v = c.body.getString(key);
        try {
            if (v != null && !v.trim().isEmpty() && Base64.getMimeDecoder().decode(v.trim()).length > 0) return v;
        } catch (IllegalArgumentException ignored) {
        }
        throw new Fail("Password is required");
    }

    private static Object login(Call c) {
        JSONObject user = data().userByEmail(c.need("account"));
        if (user == null) throw new Fail("Account does not exist");
        cipher(c, "pwd");
        return data().signIn(user);
    }

    static JSONObject userInfo(JSONObject user) {
        JSONObject o = CloudServer.pick(user, "id", "account", "userName", "userType", "superiorInvitationCode",
                "userTimezone", "phone", "email", "area", "belongingCountryCode");
        JSONObject b = data().find("businesses", "invitationCode", user.getString("superiorInvitationCode"));
        if (b != null) o.putAll(CloudServer.pick(b, "businessName", "businessContact", "businessPhone"));
        return o;
    }

    private static Object updatePwd(Call c) {
        if (!c.user.getString("id").equals(c.str("userId"))) throw new Fail("User does not match");
        cipher(c, "oldPassword");
        c.user.put("pwd", cipher(c, "newPassword"));
        data().dropTokens(c.user.getString("id"));
        return null;
    }

    private static Object cancel(Call c) {
        cipher(c, "inputPassword");
        String id = c.user.getString("id");
        data().table("users").remove(c.user);
        for (JSONObject s : data().rows("stations")) s.getJSONArray("users").remove(id);
        data().dropTokens(id);
        return null;
    }

    private static Object register(Call c) {
        String email = email(c, "email");
        if (data().userByEmail(email) != null) throw new Fail("E-mail is already registered");
        String pwd = cipher(c, "pwd");
        String invitation = c.str("invitationCode");
        if (!invitation.isEmpty() && data().find("businesses", "invitationCode", invitation) == null) {
            throw new Fail("Invitation code does not exist");
        }
        data().useCode(email, c.need("code"), c.need("codeId"));
        JSONObject u = new JSONObject(true);
        u.put("id", data().newId());
        u.put("account", email);
        u.put("email", email);
        u.put("userName", email.substring(0, email.indexOf('@')));
        u.put("userType", 0);
        u.put("superiorInvitationCode", invitation);
        u.put("area", c.str("country"));
        u.put("userTimezone", c.str("userTimezone"));
        u.put("belongingCountryCode", c.str("belongingCountryCode"));
        u.put("pwd", pwd);
        data().table("users").add(u);
        return CloudServer.pick(u, "id", "account");
    }

    private static Object forgetPass(Call c) {
        String email = email(c, "toMails");
        JSONObject user = data().userByEmail(email);
        if (user == null) throw new Fail("Account does not exist");
        String pwd = cipher(c, "pwd");
        data().useCode(email, c.need("code"), c.need("codeId"));
        user.put("pwd", pwd);
        data().dropTokens(user.getString("id"));
        return null;
    }

    private static Object bindEmail(Call c, boolean change) {
        String email = email(c, "email");
        String current = c.user.getString("email");
        boolean has = current != null && !current.isEmpty();
        if (has != change) throw new Fail(change ? "No e-mail is bound yet" : "An e-mail is already bound");
        JSONObject other = data().userByEmail(email);
        if (other != null && other != c.user) throw new Fail("E-mail is already used by another account");
        data().useCode(email, c.need("code"), c.need("codeId"));
        c.user.put("email", email);
        return null;
    }
}
