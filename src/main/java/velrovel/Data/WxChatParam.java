/*
 * At startup Spring binds the wx.chat.appKey property into this bean through its setter.
 */
package velrovel.Data;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

// 聊天服务的配置（wx.chat），登录时作为 chatInfo 返回给客户端
@Data
@Component
@ConfigurationProperties(prefix = "wx.chat")
public class WxChatParam {
    private String appKey;
}
