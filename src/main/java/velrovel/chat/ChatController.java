/*
 * Exposes POST endpoints under chat that store a chat row, fetch one row by its key id, and
 * acknowledge instant-message callbacks. Each handler hands its request body to ChatDao and wraps
 * the outcome in ResponseData.
 */
package velrovel.chat;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velrovel.Data.ResponseData;
import velrovel.Data.ResponseInfo;

@RestController
@RequestMapping("chat")
public class ChatController {

	@Autowired
	private ChatDao chatDao;
	
	@PostMapping("add")
	public ResponseData<Object> add(@RequestBody ChatModel model) {
		int insert = this.chatDao.insert(model);
		// insert returns the affected row count, so 1 means the row was stored; any other count
		// yields an error response with null data.
		if (insert == 1) {
			return ResponseData.success("");
		}
		return ResponseData.error(ResponseInfo.ERROR,null);
	}
	
	@PostMapping("fetchWithKeyId")
	public ResponseData<Object> query(@RequestBody ChatModel model) {
		// A key id with no matching row still yields success, carrying null data.
		ChatModel chatModel = this.chatDao.selectModelWithKeyId(model.getKeyId());
		return ResponseData.success(chatModel);
	}
	
	@PostMapping("receiveImMessage")
	public Map<String,Object> receiveImMessage(@RequestBody Map<String,Object> data) {
        System.out.println(data);
		// The reply is a plain map rather than ResponseData, always code 200 and content success,
		// whatever the payload held.
		Map<String,Object> result = new HashMap<String,Object>();
	    result.put("code", 200);
	    result.put("content", "success");
	    return result;
	}
}
