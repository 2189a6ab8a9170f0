package stubserver;

import java.util.Map;

import org.json.JSONObject;

/**
 * The arena halls: PK rooms and random matches (pk_new/*, pk/*, stumsg/*), the task tower (renwuta/*), past papers
 * (zhuangyuantiku/*), the learning archive (dangan/*) and the leaderboards (fengshenbang/*). Data: data/arena.json
 * (key "arena"); questions and knowledge trees from data/learn.json, textbooks from data/account.json.
 * Every route runs with the store locked.
 */
public final class ArenaModule implements Module {

	@Override
	public void register(Map<String, Endpoint> routes, Store store) {
		ArenaPk pk = new ArenaPk(store);
		ArenaTasks tasks = new ArenaTasks(store);
		ArenaPapers papers = new ArenaPapers(store);
		ArenaArchive archive = new ArenaArchive(store);
		ArenaBoard board = new ArenaBoard(store);

		// PK arena (YanWuChang)
		put(routes, store, "pk_new/getChapters.php", r -> {
			JSONObject o = ArenaData.ok("state");
			o.put("tree", ArenaBooks.pkTree(store, r.get("courseID", "")));
			return o;
		});
		put(routes, store, "pk_new/suiji.php", pk::suiji);
		put(routes, store, "pk_new/pksaiEndExam.php", pk::pksaiEndExam);
		put(routes, store, "pk_new/overPKUser.php", pk::overPKUser);
		put(routes, store, "pk_new/createRoom.php", pk::createRoom);
		put(routes, store, "pk_new/joinRoom.php", pk::joinRoom);
		put(routes, store, "pk_new/roomListStu.php", pk::roomListStu);
		put(routes, store, "pk_new/zhentingStu.php", pk::zhentingStu);
		put(routes, store, "pk_new/startRoom.php", pk::startRoom);
		put(routes, store, "pk_new/getRoomQ.php", pk::getRoomQ);
		put(routes, store, "pk_new/setStuStatus.php", pk::setStuStatus);
		put(routes, store, "pk_new/checkStartPk.php", pk::checkStartPk);
		put(routes, store, "pk_new/jinduRoom.php", pk::jinduRoom);
		put(routes, store, "pk_new/endRoomPk.php", pk::endRoomPk);
		put(routes, store, "pk_new/checkJieSuan.php", pk::checkJieSuan);
		put(routes, store, "pk_new/resultRoomPk.php", pk::resultRoomPk);
		put(routes, store, "pk_new/exitRoom.php", pk::exitRoom);
		put(routes, store, "stumsg/sendMsg.php", pk::sendMsg);
		put(routes, store, "stumsg/receiveMsg.php", pk::receiveMsg);

		// task tower (RenWuTa)
		put(routes, store, "renwuta/renwu_list.php", tasks::list);
		put(routes, store, "renwuta/messageCount.php", tasks::messageCount);
		put(routes, store, "renwuta/*", tasks::report);

		// past papers (ZhuangYuanLou)
		put(routes, store, "zhuangyuantiku/getArea.php", papers::schools);
		put(routes, store, "zhuangyuantiku/getShijuanList.php", papers::list);
		put(routes, store, "zhuangyuantiku/*", papers::pdf);

		// learning archive (DangAnGuan)
		put(routes, store, "dangan/infoList_new.php", archive::infoList);
		put(routes, store, "dangan/zhenduanList.php", archive::zhenduanList);
		put(routes, store, "dangan/zhiliaoList.php", archive::zhiliaoList);
		put(routes, store, "dangan/danganguan.php", archive::danganguan);
		put(routes, store, "dangan/cuotiben.php", archive::cuotiben);
		put(routes, store, "dangan/cuotiSubject.php", archive::cuotiSubject);
		put(routes, store, "dangan/cuotiInfo.php", archive::cuotiInfo);
		put(routes, store, "dangan/search.php", archive::search);

		// leaderboards (FengShenBang)
		put(routes, store, "fengshenbang/fengshenbangnew3.php", board::board);
	}

	private static void put(Map<String, Endpoint> routes, Store store, String path, Endpoint e) {
		routes.put(path, r -> {
			synchronized (store) {
				return e.handle(r);
			}
		});
	}

	/**
	 * A task's test was submitted (LearnModule calls this from yiguan/startExamRewu1.php when the test ends and from
	 * yiguan/endExamRenwuEN_new.php): the task is done, its report is made from the answers recorded with did.
	 * Returns false for a task the account does not have.
	 */
	public static boolean finishTask(Store store, Account account, String renwuId, String did) throws Exception {
		synchronized (store) {
			if (account == null)
				return false;
			JSONObject t = ArenaTasks.find(store, account, renwuId);
			if (t == null)
				return false;
			if (!t.optBoolean("done")) {
				t.put("done", true);
				t.put("finished", System.currentTimeMillis());
			}
			t.put("did", did == null ? "" : did);
			return true;
		}
	}

	/**
	 * A copy of a task of the account: {id, schoolrenwu_id, course_no, renwutype, zhenduantype, book_id, zhang_id, jie_id,
	 * kids, catalogid, qids (comma-separated question ids), did, isfinish …}, or null.
	 */
	public static JSONObject task(Store store, Account account, String renwuId) throws Exception {
		synchronized (store) {
			if (account == null)
				return null;
			JSONObject t = ArenaTasks.find(store, account, renwuId);
			if (t == null)
				return null;
			JSONObject o = new JSONObject(t.toString());
			o.put("isfinish", ArenaTasks.isfinish(t));
			return o;
		}
	}
}
