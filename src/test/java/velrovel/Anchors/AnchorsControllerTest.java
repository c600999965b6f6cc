/*
 * Drives the /anchor endpoints through MockMvc and checks the anchors table through AnchorDao. The
 * anchor helper inserts rows directly, all created by user 7, and each test's writes roll back
 * with the WebTestBase transaction. The tests check that add refuses duplicates, that list returns
 * the newest first, and that a pk record naming an anchor id blocks both updating and deleting
 * that anchor.
 */
package velrovel.Anchors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import velrovel.WebTestBase;
import velrovel.pk.PkRecord;
import velrovel.pk.PkRecordDao;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class AnchorsControllerTest extends WebTestBase {
    @Autowired
    private AnchorDao anchorDao;

    @Autowired
    private PkRecordDao recordDao;

    /**
     * Inserts straight into the table, bypassing /anchor/add; the insert fills in the generated id
     * that the requests below send.
     */
    private AnchorModel anchor(String anchorId) {
        AnchorModel anchor = new AnchorModel();
        anchor.setAnchorId(anchorId);
        anchor.setCreateUserId(7);
        anchorDao.insert(anchor);
        return anchor;
    }

    @Test
    void addListsNewestFirstAndRefusesTheSameAnchorTwice() throws Exception {
        post("/anchor/add", "{\"anchorId\":\"a1\",\"createUserId\":7}").andExpect(jsonPath("$.code").value(200));
        post("/anchor/add", "{\"anchorId\":\"a2\",\"createUserId\":7}").andExpect(jsonPath("$.code").value(200));
        // A second a1 for the same creator is refused by its message, so only two anchors remain
        // to be listed.
        post("/anchor/add", "{\"anchorId\":\"a1\",\"createUserId\":7}").andExpect(jsonPath("$.msg").value("该主播已存在"));
        // Lists by creator id 7, and a2 comes first because it was added last.
        post("/anchor/list", "{\"id\":7}")
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].anchorId").value("a2"));
    }

    @Test
    void updateAndDeleteChangeTheAnchor() throws Exception {
        AnchorModel anchor = anchor("a1");
        post("/anchor/updateAnchorInfo", "{\"id\":" + anchor.getId() + ",\"anchorId\":\"a3\"}").andExpect(jsonPath("$.code").value(200));
        assertThat(anchorDao.selectById(anchor.getId()).getAnchorId()).isEqualTo("a3");
        post("/anchor/deleteMyAnchor", "{\"id\":" + anchor.getId() + "}").andExpect(jsonPath("$.code").value(200));
        assertThat(anchorDao.selectById(anchor.getId())).isNull();
    }

    @Test
    void updateAndDeleteAreRefusedWhileAPkRecordNamesTheAnchor() throws Exception {
        AnchorModel anchor = anchor("a1");
        PkRecord record = new PkRecord();
        record.setAnchorIdA("b1");
        record.setAnchorIdB("a1");
        recordDao.insert(record);
        // The record names a1 only on its B side, which is enough to block it, and an update to
        // the same anchorId is refused as well.
        post("/anchor/updateAnchorInfo", "{\"id\":" + anchor.getId() + ",\"anchorId\":\"a1\"}")
                .andExpect(jsonPath("$.msg").value("该主播已有pk记录。无法修改信息"));
        post("/anchor/updateAnchorInfo", "{\"id\":" + anchor.getId() + ",\"anchorId\":\"a9\"}")
                .andExpect(jsonPath("$.msg").value("该主播已有pk记录。无法修改信息"));
        post("/anchor/deleteMyAnchor", "{\"id\":" + anchor.getId() + "}")
                .andExpect(jsonPath("$.msg").value("该主播已有pk记录。无法删除"));
        assertThat(anchorDao.selectById(anchor.getId())).isNotNull();
    }
}
