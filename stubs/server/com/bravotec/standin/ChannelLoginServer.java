package com.bravotec.standin;

import com.bravotec.standin.StandInServer.User;
import com.google.gson.Gson;
import com.torvato.sdk.confuse.crypto.CipherFacade;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the channel login server (MReqPublic.mLogin's path): it reads the uid/token JSON
 * encoded with the game key of the manifest, checks the token against the SDK server's accounts
 * and answers, encoded the same way, {"code":0,"uid":...,"token":<the channel's session>} or a
 * code other than 0 with its message.
 */
class ChannelLoginServer {

    private final StandInServer server;
    private final String gameKey;

    ChannelLoginServer(StandInServer server) throws IOException {
        this.server = server;
        String manifest = new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"),
                "src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        Matcher key = Pattern.compile("TORVATO_GAME_KEY\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
        gameKey = key.find() ? key.group(1) : null;
    }

    void register() {
        server.route("channel/v1/login", body -> {
            Map<?, ?> request = new Gson().fromJson(CipherFacade.decodeUrlSafe(body.trim(), gameKey), Map.class);
            Map<String, Object> reply;
            synchronized (server) {
                User user = server.users.get(String.valueOf(request.get("uid")));
                if (user == null || user.token == null || !user.token.equals(request.get("token"))) {
                    reply = StandInServer.map("code", 1, "msg", "登录验证失败");
                } else {
                    reply = StandInServer.map("code", 0, "msg", "登录成功", "uid", user.uid,
                            "token", UUID.randomUUID().toString().replace("-", ""));
                }
            }
            return CipherFacade.encodeUrlSafe(new Gson().toJson(reply), gameKey);
        });
    }
}
