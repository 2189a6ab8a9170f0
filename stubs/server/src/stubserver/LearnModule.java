package stubserver;

import java.util.Map;

/**
 * The learning halls: HuiYiGuan's diagnoses and score-raising plans (yiguan/*, english/*, comm/sendExerciseResultlist,
 * comm/getQ), LianGongFang's practice (tiaozhan/*, huixuetang/*, public/getChapter), GuoZiJian's lesson videos
 * (comm/getmingshiBooks, mingshi/*), the RenWuTa test questions, and the pages and media their replies point at
 * (q/*, report/*, audio/*, video/*). Content comes from data/learn.json; answers go to account.answers, reports to
 * account.reports.
 */
public final class LearnModule implements Module {
	@Override
	public void register(Map<String, Endpoint> routes, Store store) {
		final LearnDiagnosis d = new LearnDiagnosis(store);
		final LearnEnglish e = new LearnEnglish(store);
		final LearnPractice p = new LearnPractice(store);
		final LearnPages pages = new LearnPages(store, d, e, p);

		// chapter trees
		routes.put("yiguan/getChapters1.php", d::chapters1);
		routes.put("public/getChapter.php", d::chapters2);
		routes.put("english/getChapter.php", e::chapters);
		routes.put("tiaozhan/getChapters.php", p::chapters);

		// HuiYiGuan: knowledge-point and exam-point diagnosis, the RenWuTa test
		routes.put("yiguan/startExam1.php", r -> d.startExam(r, "1"));
		routes.put("yiguan/startExam2.php", r -> d.startExam(r, "2"));
		routes.put("yiguan/startExamRewu1.php", r -> d.startExam(r, "renwu"));
		routes.put("comm/sendExerciseResultlist.php", d::sendResults);
		routes.put("yiguan/setStuChapters.php", d::setStuChapters);
		routes.put("yiguan/getReport1.php", d::report);
		routes.put("yiguan/getReport2.php", d::report);
		for (String n : new String[] { "1", "2" })
			for (String panel : new String[] { "zhenduan", "zhiliao", "qianghua" })
				routes.put("yiguan/getReport" + n + "_" + panel + ".php", r -> d.planPage(r, panel));
		routes.put("yiguan/ygCheck.php", d::ygCheck);
		routes.put("yiguan/treatment_zhiliao.php", d::zhiliao);
		routes.put("yiguan/setLasttrue2.php", d::setLasttrue2);
		routes.put("yiguan/treatment_qianghua.php", d::qianghua);
		routes.put("yiguan/setLasttrue3.php", d::setLasttrue3);
		routes.put("yiguan/setJiangli.php", d::jiangli);
		routes.put("yiguan/zhenduanEffect.php", d::effect);
		routes.put("comm/getQ.php", p::getQ);

		// HuiYiGuan: English diagnosis, treatment and promotion
		routes.put("yiguan/shifouKeyong.php", e::keyong);
		routes.put("english/startPart1.php", e::part1);
		routes.put("english/startPart2.php", e::part2);
		routes.put("english/sendZhenduanDetail.php", e::results);
		routes.put("english/sendExerciseResultlist.php", e::results);
		routes.put("english/getPart1Report.php", r -> e.partReport(r, "1"));
		routes.put("english/getPart2Report.php", r -> e.partReport(r, "2"));
		routes.put("english/tifenMiji.php", e::tifenMiji);
		routes.put("english/startZhiliao.php", e::zhiliao);
		routes.put("english/zhinengTuiti.php", e::zhiliao);
		routes.put("english/sendZhiliaoDetail.php", e::zhiliaoDetail);
		routes.put("english/xuebaZhuanshu.php", e::xuebaZhuanshu);
		routes.put("english/xuebaGetTisheng.php", e::tisheng);
		routes.put("english/yesornoJiangli.php", e::jiangli);

		// English question sets: RenWuTa tasks, the old English diagnosis
		routes.put("yiguan/startExamRewuEN.php", p::renwuEN);
		routes.put("yiguan/endExamRenwuEN_new.php", r -> p.endEN(r, true));
		routes.put("yiguan/startExamEN.php", p::startExamEN);
		routes.put("yiguan/getReport3_new.php", r -> p.endEN(r, false));

		// LianGongFang
		routes.put("tiaozhan/startExam.php", p::startExam);
		routes.put("tiaozhan/endExam.php", p::endExam);
		routes.put("tiaozhan/insertLiangongrecords.php", p::records);
		routes.put("huixuetang/sendExerciseResultlist.php", p::results);
		routes.put("tiaozhan/getKidVideos.php", p::kidVideos);

		// GuoZiJian
		routes.put("comm/getmingshiBooks.php", p::books);
		routes.put("mingshi/getChapters.php", p::mingshiChapters);
		routes.put("mingshi/getChaptersEN.php", p::mingshiChaptersEN);
		routes.put("mingshi/videoList.php", p::mingshiVideos);

		// pages and media
		routes.put("q/*", pages::question);
		routes.put("report/*", pages::report);
		routes.put("audio/*", pages::audio);
		routes.put("video/*", pages::video);
	}
}
