/*
 * Serves the pk matchmaking flow: users publish a pk listing (PkInfoModel), invite another listing
 * through a PkRecord, accept or refuse it, and then append per-match details. Listings go through
 * PkInfoDao and invitations through PkRecordDao. Accepting an invitation marks both listings as
 * invited and refunds the unused part of any active pin as points, writing a CoinRecords entry and
 * raising the user's balance. Listing responses carry a display id that is the anchor id, or that
 * id masked with '*' when the caller has no claim to see it. Times are Unix timestamps in seconds,
 * compared against VVTools.currentTimeStamp or the database's UNIX_TIMESTAMP().
 */
package velrovel.pk;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velrovel.CoinRecords.CoinRecords;
import velrovel.CoinRecords.CoinRecordsDao;
import velrovel.Data.ResponseData;
import velrovel.Data.ResponseInfo;
import velrovel.FunctionConfig.FunctionConfigHolder;
import velrovel.Tools.VVTools;
import velrovel.User.UserDao;
import velrovel.User.UserModel;

@RestController
@RequestMapping("pk")
public class PkController {
	
	@Autowired private PkInfoDao pkDao;
	@Autowired private PkRecordDao recordDao;
	@Autowired private PkRecordDetailDao detailDao;
	@Autowired private UserDao userDao;
	@Autowired private CoinRecordsDao coinRecordsDao;

	@PostMapping("addPkData")
	public ResponseData<Object> addPkData(@RequestBody PkInfoModel pkModel) {
		// New listings start uninvited (invite_status 0, which the list queries filter on) and
		// unpinned (pin expiry 0, which is always in the past).
		pkModel.setInviteStatus(0);
		pkModel.setPinExpireTime(0);
		String anchorId = pkModel.getAnchorId();
		Integer pkTime = pkModel.getPkTime();
		// Duplicate guard: any listing by the same anchor whose pk_time falls between the start
		// and end returned for this pkTime rejects the new one.
		Map<String, Long> dayStartAndEndTimestamp = VVTools.getDayStartAndEndTimestamp(pkTime);
		Long start = dayStartAndEndTimestamp.get("start");
		Long end = dayStartAndEndTimestamp.get("end");
		List<PkInfoModel> pkInfoModels = this.pkDao.selectDataWithAnchorIdAndTime(anchorId, start, end);
		if (pkInfoModels.size() > 0) {
			return ResponseData.error(ResponseInfo.ERROR, "该主播当日已有pk信息");
		}
		int insert = this.pkDao.insert(pkModel);
		if (insert == 1) {
			return ResponseData.success(pkModel);
		}
		return ResponseData.error(ResponseInfo.ERROR,null);
	}
	
	@PostMapping("updatePkStatus")
	public ResponseData<Object> updatePkStatus(@RequestBody PkRecord recordModel) {
		// 同意才修改
		if (recordModel.getPkStatus() == 1) {
			// Listing ids come from the stored record, not the request, so the body need only
			// carry the record id and status.
			PkRecord pkRecordById = this.recordDao.singleRecord(recordModel.getId());
			PkInfoModel pkInfoModelA = this.pkDao.selectById(pkRecordById.getPkIdA());
			pkInfoModelA.setInviteStatus(1);
			PkInfoModel pkInfoModelB = this.pkDao.selectById(pkRecordById.getPkIdB());
			pkInfoModelB.setInviteStatus(1);
			// Once both listings leave invite_status 0, they drop out of pkList, queryCanUseData
			// and listUninvitedPublishedAnchorsByUserId.
			this.pkDao.updateById(pkInfoModelA);
			this.pkDao.updateById(pkInfoModelB);
			
			if (pkInfoModelA.getPinExpireTime() > VVTools.currentTimeStamp()) {
				// 返还A剩余置顶时长的积分
				long hour = VVTools.calculateHoursFloor(pkInfoModelA.getPinExpireTime(),VVTools.currentTimeStamp());
				int coin = Integer.parseInt(FunctionConfigHolder.getValue("置顶扣除积分"));
				int totalCoin = (int)(coin * hour);
				CoinRecords coinRecords = new CoinRecords("成功预约pk，自动取消置顶", pkInfoModelA.getSenderId(), totalCoin, (int)VVTools.currentTimeStamp(), 1);
			    coinRecordsDao.insert(coinRecords);
			    
			    // Setting the expiry to 0 ends the pin, so the isPin flag and the pin-first
			    // ordering stop applying to this listing.
			    this.pkDao.setPinTime(pkInfoModelA.getId(), 0);
			    UserModel userModel = userDao.selectById(pkRecordById.getUserIdA());
			    Integer points = userModel.getPoints();
			    userModel.setPoints(points + totalCoin);
			    userDao.updateById(userModel);
			}
			
			// The same refund for listing B, credited to user B of the record.
			if (pkInfoModelB.getPinExpireTime() > VVTools.currentTimeStamp()) {
				// 返还B剩余置顶时长的积分
				long hour = VVTools.calculateHoursFloor(pkInfoModelB.getPinExpireTime(),VVTools.currentTimeStamp());
				int coin = Integer.parseInt(FunctionConfigHolder.getValue("置顶扣除积分"));
				int totalCoin = (int)(coin * hour);
				CoinRecords coinRecords = new CoinRecords("成功预约pk，自动取消置顶", pkInfoModelB.getSenderId(), totalCoin, (int)VVTools.currentTimeStamp(), 1);
			    coinRecordsDao.insert(coinRecords);
			    
			    this.pkDao.setPinTime(pkInfoModelB.getId(), 0);
			    UserModel userModel = userDao.selectById(pkRecordById.getUserIdB());
			    Integer points = userModel.getPoints();
			    userModel.setPoints(points + totalCoin);
			    userDao.updateById(userModel);
			}
		}
		
		// Runs for every status and writes the request's non-null fields onto the record row.
		int update = this.recordDao.updateById(recordModel);
		if (update == 1) {
			return ResponseData.success("");
		}
		return ResponseData.error(ResponseInfo.ERROR, null);
	}
	
	@PostMapping("createPkRecord")
	public ResponseData<Object> createPkRecord(@RequestBody PkRecord record) {
		String anchorIdA = record.getAnchorIdA();
		String anchorIdB = record.getAnchorIdB();
		// A pending invitation between the same two anchors blocks a second one; a new record
		// always starts at status 0.
		Integer dataCount = this.recordDao.getPendingInvitations(anchorIdA,anchorIdB);
		if (dataCount > 0) {
			return ResponseData.error(ResponseInfo.ERROR, "已存在一条未处理的pk申请，不能重复发送，");
		}
		record.setPkStatus(0);
		int insert = this.recordDao.insert(record);
		if (insert == 1) {
			return ResponseData.success(record);
		}
		return ResponseData.error(ResponseInfo.ERROR,null);
	}
	
	@PostMapping("pkList")
	public ResponseData<Object> pkList(@RequestBody Map<String,Object> map) {
		// page is zero-based: page 2 with size 10 becomes offset 20 in the LIMIT.
		Integer page = (Integer)map.get("page");
		Integer size = (Integer)map.get("size");
		Map<String,Object> condition = (Map<String,Object>)map.get("condition");
		// 现在
	    Map<String, Long> todayTimeStampMap = VVTools.startAndEndTimeStampForToday();
	    // start is now, not the start of the day, so a type 1 filter lists only pks from now to
	    // the end of today.
	    Long start = VVTools.currentTimeStamp();
	    Long end = todayTimeStampMap.get("end");
	    
		List<PkInfoModel> pkModels = this.pkDao.selectPkInfoByCondition(page * size, size, condition,start,end);
		long currentTimeStamp = VVTools.currentTimeStamp();
		
		// With userId, the anchor id stays visible when the caller published the listing, or when
		// the caller holds an accepted record as user B with this listing as pk A. Otherwise it is
		// masked, and without userId every id is masked.
		if (map.containsKey("userId")) {
			Long begin = VVTools.currentTimeStamp();
			Integer userId = Integer.valueOf(map.get("userId").toString());
			List<PkRecord> pkRecords = this.recordDao.fetchDataFromTodayWithUserId(userId,begin);
			for (PkInfoModel pkModel : pkModels) {
				pkModel.setDisPlayId(pkModel.getAnchorId());
				// isPin is true while the pin expiry lies ahead of the single timestamp taken
				// before the loop.
				pkModel.setIsPin(pkModel.getPinExpireTime() > currentTimeStamp);
				if (pkModel.getSenderId().intValue() != userId.intValue()) {
					boolean showId = false;
					for (PkRecord pkRecord : pkRecords) {
						if (pkRecord.getUserIdB().intValue() == userId.intValue() && pkRecord.getPkIdA().intValue() == pkModel.getId().intValue() && pkRecord.getPkStatus() == 1) {
							showId = true;
							break;
						}
					}
					if (!showId) {
						pkModel.setDisPlayId(VVTools.replaceChar(pkModel.getAnchorId(),'*'));
					}
				}
			}
		} else {
			for (PkInfoModel pkModel : pkModels) {
				pkModel.setIsPin(pkModel.getPinExpireTime() > currentTimeStamp);
				pkModel.setDisPlayId(VVTools.replaceChar(pkModel.getAnchorId(),'*'));
			}
		}	
		return ResponseData.success(pkModels);
	}
	
	// 可用pk信息
	@PostMapping("queryMyCanUsePkData")
	public ResponseData<Object> queryMyCanUsePkData(@RequestBody Map<String, Object> map) {
		Long time = VVTools.currentTimeStamp();
		Integer userId = (Integer) map.get("userId");
		// Returns the caller's own listings that are still uninvited and whose pk_time has not yet
		// passed.
		List<PkInfoModel> pkModels = this.pkDao.queryCanUseData(userId, time);
		return ResponseData.success(pkModels);
	}

	// pk信息详情
	@PostMapping("pkInfoDetail")
	public ResponseData<Object> pkInfoDetail(@RequestBody Map<String,Integer> map) {
		Integer id = map.get("id");
		Integer userId = map.get("userId");
		Integer from = map.get("from");
		PkInfoModel pkInfoModel = this.pkDao.selectById(id);
		if (pkInfoModel == null) {
			return ResponseData.error(ResponseInfo.ERROR, "该信息不存在");
		}
		// from 1 requires the pk time still to be ahead and lets the publisher see the id. Any
		// other from value skips both checks and relies only on the accepted-pk test.
		if (from == 1) {
			if (pkInfoModel.getPkTime() > VVTools.currentTimeStamp()) {
				if (pkInfoModel.getSenderId().equals(userId)) {
					pkInfoModel.setDisPlayId(pkInfoModel.getAnchorId());
				} else {
					// Unmasked only if the caller has an accepted pk_record with this anchor whose
					// pk_time is still ahead.
					Integer isHave = this.pkDao.checkIfUnfinishedPKExistsWithAnchor(userId, pkInfoModel.getAnchorId());
					if (isHave > 0) {
						pkInfoModel.setDisPlayId(pkInfoModel.getAnchorId());
					} else {
						pkInfoModel.setDisPlayId(VVTools.replaceChar(pkInfoModel.getAnchorId(),'*'));
					}
				}
				return ResponseData.success(pkInfoModel);
			}
			return ResponseData.error(ResponseInfo.ERROR, "当前信息已无效");
		}
		Integer isHave = this.pkDao.checkIfUnfinishedPKExistsWithAnchor(userId, pkInfoModel.getAnchorId());
		if (isHave > 0) {
			pkInfoModel.setDisPlayId(pkInfoModel.getAnchorId());
		} else {
			pkInfoModel.setDisPlayId(VVTools.replaceChar(pkInfoModel.getAnchorId(),'*'));
		}
		return ResponseData.success(pkInfoModel);
	}
	
	@PostMapping("deletePkDataWithId")
    public ResponseData<Object> deletePkDataWithId(@RequestBody Map<String,Integer> map) {
		Integer id = map.get("id");
		PkInfoModel pkInfoModel = this.pkDao.selectById(id);
		// A pinned listing must be unpinned first. An unknown id falls through to the delete,
		// which removes 0 rows and reports failure.
		if (pkInfoModel != null && pkInfoModel.getPinExpireTime() > VVTools.currentTimeStamp()) {
			return ResponseData.error(ResponseInfo.ERROR, "该信息在置顶中。如要删除清先取消置顶");
		}
		Integer result = pkDao.deletePkDataWithId(id);
		if (result == 1) {
			return ResponseData.success("");
		}
		return ResponseData.error(ResponseInfo.ERROR,"删除数据失败");
	}
	
	@PostMapping("updatePkInfoById")
	public ResponseData<Object> updatePkInfoById(@RequestBody PkInfoModel infoModel) {
		// 发布者和置顶时间不由此修改（置顶经由 pinToTop 扣积分）
		infoModel.setSenderId(null);
		// Nulling these keeps the stored columns, because updateById under the default field
		// strategy leaves null fields out of the SET clause.
		infoModel.setPinExpireTime(null);
		infoModel.setPinCreateTime(null);
		int result = this.pkDao.updateById(infoModel);
		if (result == 1) {
			return ResponseData.success("");
		}
		return ResponseData.error(ResponseInfo.ERROR, null);
	}
	
	@PostMapping("singleRecord")
	public ResponseData<Object> singleRecord(@RequestBody PkRecord record) {
		PkRecord data = this.recordDao.singleRecord(record.getId());		
		return ResponseData.success(data);
	}
	
	@PostMapping("fetchDetailPkDataWithId")
	public ResponseData<Object> fetchDetailPkDataWithId(@RequestBody Map<String,Integer> map) {
		Integer id = map.get("id");
		List<PkRecordDetail> pkRecordDetails = this.recordDao.fetchDetailPkDataWithId(id);
		return ResponseData.success(pkRecordDetails);		
	}
	
	@PostMapping("listUninvitedPublishedAnchorsByUserId")
	public ResponseData<Object> listUninvitedPublishedAnchorsByUserId(@RequestBody Map<String,Integer> map) {
		Integer userId = map.get("userId");
		List<PkInfoModel> pkInfoModels = this.pkDao.listUninvitedPublishedAnchorsByUserId(userId);
		for (PkInfoModel pkInfoModel : pkInfoModels) {
			// Every anchor id in this list is masked.
			pkInfoModel.setDisPlayId(VVTools.replaceChar(pkInfoModel.getAnchorId(),'*'));
		}
		return ResponseData.success(pkInfoModels);
	}
	
	@PostMapping("pkListForPython")
	// 用于python抓取当日pk名单
	public ResponseData<Object> pkDataListForPython() {
		// Takes no body and passes today's start and end to pkListForToday.
		Map<String, Long> timeMap = VVTools.startAndEndTimeStampForToday();
	    long start = timeMap.get("start");
	    long end = timeMap.get("end");
	    List<PkRecord> result = this.recordDao.pkListForToday(start, end);
	    return ResponseData.success(result);
	}
	
	@PostMapping("updatePkRecordInfo")
	public ResponseData<Object> updatePkRecordInfo(@RequestBody PkRecord record) {
		int i = this.recordDao.updateById(record);
		if (i == 1) {
			return ResponseData.success("");
		}
		return ResponseData.error(ResponseInfo.ERROR, null);
	}
	
	@PostMapping("insertPkDetail")
	public ResponseData<Object> insert(@RequestBody PkRecordDetail detail) {
		// createTime is set on the server to the current timestamp, replacing any value sent in
		// the body.
		detail.setCreateTime(VVTools.currentTimeStamp());
		int insert = this.detailDao.insert(detail);
		if (insert == 1) {
			return ResponseData.success("");
		}
		return ResponseData.error(ResponseInfo.ERROR,null);
	}
}
