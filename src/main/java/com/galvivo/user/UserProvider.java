/*
 * The device code is made once and stored in MMKV, and initToken logs in with it when no token is
 * stored. Every request goes through request, which parses the answer, keeps a successful user in
 * user, and runs a per-call step before the listener sees the result. The login step stores the
 * token and posts the event. token and user are volatile so that all threads see the latest
 * values.
 */
package com.galvivo.user;

import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The user's account: the device code, kept once made, logs in for the token requests carry.
 */
public class UserProvider {
    private static final String KEY_UNICODE = "user.unicode";
    private static final String KEY_TOKEN = "user.token";
    private static final UserProvider INSTANCE = new UserProvider();
    private volatile String token;
    private volatile UserModel user;

    public static UserProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two first callers cannot create and store two different codes; the code is a
     * random UUID without dashes, which is 32 hex characters.
     */
    public synchronized String getUnicodeOrCreate() {
        String unicode = MMKVTools.getInstance().getString(KEY_UNICODE, null);
        if (unicode == null) {
            unicode = UUID.randomUUID().toString().replace("-", "");
            MMKVTools.getInstance().putString(KEY_UNICODE, unicode);
        }
        return unicode;
    }

    public String getToken() {
        if (token == null) {
            // Loaded lazily from MMKV, "" when none is stored, and then cached.
            token = MMKVTools.getInstance().getString(KEY_TOKEN, "");
        }
        return token;
    }

    public void initToken() {
        // Only an empty token triggers a login, and that login posts UserEvent(1).
        if (getToken().isEmpty()) {
            requestLoginByUncode(getUnicodeOrCreate(), false, null);
        }
    }

    // Keeps the new token; unless quiet, a login posts UserEvent(1).
    public void requestLoginByUncode(String unicode, boolean quiet, OnHttpListener<BaseResult<UserModel>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("unicode", unicode);
        // The token is cleared first, so getToken returns "" until the answer arrives instead of
        // the previous token.
        token = "";
        request(BaseApiService.getInstance().post("api/v3/user/loginByUnicode", null, params), listener, data -> {
            token = data.getToken();
            MMKVTools.getInstance().putString(KEY_TOKEN, token);
            if (!quiet) {
                EventBus.getDefault().post(new UserEvent(1));
            }
        });
    }

    // The user last loaded (null before); also asks the server for the current one.
    public UserModel getUserInfo() {
        // Returns at once with the previous user; the fresh user lands in user when the answer
        // arrives.
        request(BaseApiService.getInstance().getData("api/v3/user/info", null, null), null, data -> {
        });
        return user;
    }

    public void requestBindPassword(String oldPassword, String password, String code,
                                    OnHttpListener<BaseResult<UserModel>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        // The old password and the code are optional and are sent only when non-null.
        if (oldPassword != null) {
            params.put("oldPassword", oldPassword);
        }
        if (code != null) {
            params.put("code", code);
        }
        request(BaseApiService.getInstance().post("api/v3/user/bindPassword", null, params), listener, data -> {
        });
    }

    // Parses the answer; a successful one becomes the current user and goes to onUser first.
    private void request(Flowable<String> call, OnHttpListener<BaseResult<UserModel>> listener, Consumer<UserModel> onUser) {
        call.map(json -> GsonHelper.getInstance().<BaseResult<UserModel>>fromJson(json,
                        new TypeToken<BaseResult<UserModel>>() {
                        }.getType()))
                .doOnNext(result -> {
                    // Only code 200 with data counts; other answers still reach the listener,
                    // unchanged.
                    if (result.getCode() == 200 && result.getData() != null) {
                        user = result.getData();
                        // This runs before the result is passed to the listener, so a listener's
                        // onSuccess already sees the new token.
                        onUser.accept(user);
                    }
                })
                .compose(RxTransformer.<BaseResult<UserModel>>applySchedulers())
                .subscribe(listener != null ? listener : new OnHttpListener<BaseResult<UserModel>>() {
                    @Override
                    public void onSuccess(BaseResult<UserModel> result) {
                    }
                });
    }
}
