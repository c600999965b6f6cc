/*
 * Reply envelope of code, message and data. success takes code and message from
 * ResponseInfo.SUCCESS, while error uses the given message unless it is null and never carries
 * data.
 */
package velrovel.Data;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResponseData<T> {
    private int code;
    private String msg;
    private T data;

    public static ResponseData<Object> success(Object data) {
        return new ResponseData<>(ResponseInfo.SUCCESS.getCode(), ResponseInfo.SUCCESS.getMsg(), data);
    }

    public static ResponseData<Object> error(ResponseInfo info, String msg) {
        return new ResponseData<>(info.getCode(), msg == null ? info.getMsg() : msg, null);
    }
}
