package velrovel.Data;

import lombok.Getter;

// 小程序的 appid 与 secret，取自环境变量 WX_APPID、WX_SECRET
@Getter
public class WxParam {
    private final String appId = System.getenv("WX_APPID");
    private final String secret = System.getenv("WX_SECRET");
}
