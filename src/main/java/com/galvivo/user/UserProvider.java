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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.rxjava3.core.Flowable;

/**
 * The user's account: the device code, kept once made, logs in for the token requests carry.
 */
public class UserProvider {
    private static final String KEY_UNICODE = "user.unicode";
    private static final String KEY_TOKEN = "user.token";
    private static final UserProvider INSTANCE = new UserProvider();
    private final Type resultType = new TypeToken<BaseResult<UserModel>>() {
    }.getType();
    private volatile String token;
    private volatile UserModel user;

    public static UserProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getUnicodeOrCreate() {
        String unicode = MMKVTools.getInstance().getString(KEY_UNICODE, null);
        if (unicode == null || unicode.isEmpty()) {
            unicode = UUID.randomUUID().toString().replace("-", "");
            MMKVTools.getInstance().putString(KEY_UNICODE, unicode);
        }
        return unicode;
    }

    public String getToken() {
        if (token == null) {
            token = MMKVTools.getInstance().getString(KEY_TOKEN, "");
        }
        return token;
    }

    public void initToken() {
        if (getToken().isEmpty()) {
            requestLoginByUncode(getUnicodeOrCreate(), false, null);
        }
    }

    public void requestLoginByUncode(String unicode, boolean quiet, OnHttpListener<BaseResult<UserModel>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("unicode", unicode);
        token = "";
        subscribe(call(BaseApiService.getInstance().post("api/v3/user/loginByUnicode", null, params))
                .doOnNext(result -> {
                    if (result.getCode() == 200 && result.getData() != null) {
                        token = result.getData().getToken();
                        MMKVTools.getInstance().putString(KEY_TOKEN, token);
                        user = result.getData();
                        if (!quiet) {
                            EventBus.getDefault().post(new UserEvent(1));
                        }
                    }
                }), listener);
    }

    public UserModel getUserInfo() {
        subscribe(call(BaseApiService.getInstance().getData("api/v3/user/info", null, null))
                .doOnNext(result -> {
                    if (result.getCode() == 200 && result.getData() != null) {
                        user = result.getData();
                    }
                }), null);
        return user;
    }

    public void requestBindPassword(String oldPassword, String password, String code,
                                    OnHttpListener<BaseResult<UserModel>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        if (oldPassword != null) {
            params.put("oldPassword", oldPassword);
        }
        if (code != null) {
            params.put("code", code);
        }
        subscribe(call(BaseApiService.getInstance().post("api/v3/user/bindPassword", null, params)), listener);
    }

    private Flowable<BaseResult<UserModel>> call(Flowable<String> request) {
        return request.map(json -> GsonHelper.getInstance().<BaseResult<UserModel>>fromJson(json, resultType));
    }

    private void subscribe(Flowable<BaseResult<UserModel>> flowable, OnHttpListener<BaseResult<UserModel>> listener) {
        flowable.compose(RxTransformer.<BaseResult<UserModel>>applySchedulers())
                .subscribe(listener != null ? listener : new OnHttpListener<BaseResult<UserModel>>() {
                    @Override
                    public void onSuccess(BaseResult<UserModel> result) {
                    }
                });
    }
}
