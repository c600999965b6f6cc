/*
 * Fixed code and message pairs that ResponseData copies into replies.
 */
package velrovel.Data;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ResponseInfo {
    SUCCESS(200, "操作成功"),
    ERROR(500, "操作失败");

    private final int code;
    private final String msg;
}
