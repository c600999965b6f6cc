/*
 * Endpoints under "systemMessage" page through, create, edit and delete system messages. Each
 * handler passes its input straight to SystemMessageDao and wraps the result in a success
 * response.
 */
package velrovel.SystemMessage;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velrovel.Data.ResponseData;
import velrovel.Tools.VVTools;

@RestController
@RequestMapping("systemMessage")
public class SystemMessageController {
    @Autowired
    private SystemMessageDao messageDao;

    @PostMapping("list")
    public ResponseData<Object> messageList(@RequestBody Map<String, Integer> map) {
        Integer page = map.get("page");
        Integer size = map.get("size");
        // Turns the zero-based page number into a row offset: page 2 with size 10 gives offset 20,
        // which returns rows 21–30, newest first. A missing page or size throws on unboxing.
        List<SystemMessage> systemMessages = messageDao.messageList(page * size, size);
        return ResponseData.success(systemMessages);
    }

    @PostMapping("add")
    public ResponseData<Object> createNewMessage(@RequestBody SystemMessage message) {
        // The server stamps the time at minute precision, overwriting any time the client sent.
        message.setTime(VVTools.getCurrentTime("yyyy-MM-dd HH:mm"));
        // The response data is the affected row count, so 0 rows affected still comes back as
        // success.
        return ResponseData.success(messageDao.insert(message));
    }

    @PostMapping("update")
    public ResponseData<Object> updateMessage(@RequestBody SystemMessage message) {
        return ResponseData.success(messageDao.updateById(message));
    }

    @PostMapping("delete")
    public ResponseData<Object> delete(@RequestBody SystemMessage message) {
        return ResponseData.success(messageDao.deleteById(message));
    }
}
