/*
 * REST endpoints under "anchor" add, list, delete and edit anchors through AnchorDao. Before a
 * delete or an edit, PkRecordDao is checked, so an anchor that already has pk records can be
 * neither deleted nor edited. Each handler returns a ResponseData envelope, and a failed check
 * comes back as ResponseInfo.ERROR with a Chinese message.
 */
package velrovel.Anchors;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velrovel.Data.ResponseData;
import velrovel.Data.ResponseInfo;
import velrovel.pk.PkRecordDao;

@RestController
@RequestMapping("anchor")
public class AnchorsController {
    @Autowired
    private AnchorDao anchorDao;

    @Autowired
    private PkRecordDao recordDao;

    @PostMapping("add")
    public ResponseData<Object> addNewAnchor(@RequestBody AnchorModel model) {
        //验证该主播是否存在
        int r = anchorDao.selectAnchorWithAnchorIdAndUserId(model.getAnchorId(), model.getCreateUserId());
        // A nonzero count means this creator already registered the same anchor id, so the insert
        // is refused.
        if (r != 0) {
            return ResponseData.error(ResponseInfo.ERROR, "该主播已存在");
        }
        int insert = anchorDao.insert(model);
        // insert returns the affected row count; anything other than exactly 1 is reported as a
        // failure.
        return (insert == 1) ? ResponseData.success("") : ResponseData.error(ResponseInfo.ERROR, "添加失败");
    }

    @PostMapping("list")
    public ResponseData<Object> myAnchorList(@RequestBody Map<String, Integer> map) {
        // In this body, "id" carries the creating user's id, not an anchor row id.
        Integer userId = map.get("id");
        List<AnchorModel> anchorModels = anchorDao.selectMyAnchor(userId);
        return ResponseData.success(anchorModels);
    }

    @PostMapping("deleteMyAnchor")
    public ResponseData<Object> deleteMyAnchor(@RequestBody Map<String, Integer> map) {
        // Here "id" is the anchor row's primary key.
        Integer id = map.get("id");
        AnchorModel anchorModel = anchorDao.selectById(id);
        // If no row has this id, anchorModel is null and getAnchorId throws; the catch turns that
        // into the illegal-data error, and it also catches any exception from the record check or
        // the delete.
        try {
            String anchorId = anchorModel.getAnchorId();

            //检查是否有相关的pk记录
            int i = recordDao.existsPkRecordByAnchor(anchorId);
            // An anchor referenced by any pk record is kept.
            if (i > 0) {
                return ResponseData.error(ResponseInfo.ERROR, "该主播已有pk记录。无法删除");
            }
            int r = anchorDao.deleteById(id);
            return (r == 1) ? ResponseData.success("") : ResponseData.error(ResponseInfo.ERROR, null);
        } catch (Exception e) {
            return ResponseData.error(ResponseInfo.ERROR, "非法数据，操作失败");
        }
    }

    @PostMapping("updateAnchorInfo")
    public ResponseData<Object> updateAnchorInfo(@RequestBody AnchorModel model) {
        //检查是否有该主播（修改前）的pk记录
        AnchorModel stored = anchorDao.selectById(model.getId());
        // The check uses the anchor id as stored before the edit, because the request body may
        // carry a changed anchor id. A missing row sends null to the record check.
        int i = recordDao.existsPkRecordByAnchor(stored == null ? null : stored.getAnchorId());
        if (i > 0) {
            return ResponseData.error(ResponseInfo.ERROR, "该主播已有pk记录。无法修改信息");
        }
        int r = anchorDao.updateById(model);
        return (r == 1) ? ResponseData.success("") : ResponseData.error(ResponseInfo.ERROR, null);
    }

}
