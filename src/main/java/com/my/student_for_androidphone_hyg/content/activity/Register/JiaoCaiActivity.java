/*
 * Runs the registration step where a student picks a school stage, then a textbook version and
 * volume for each subject, and registers. Picking junior (2) or senior (3) stage sends request 26;
 * refresh stores the reply in the local book table, rebuilds each subject's version and volume
 * spinners from banbeninfo queries, and seeds the selection fields. The next button sends request
 * 2; on success refresh saves login data to shared preferences, sets userID and calls saveBanben
 * (request 39) before opening EnterActivity. xueduan and Const.CURRENT_XUEDUAN are kept equal, and
 * biology is loaded and saved only for stage 3.
 */
package com.my.student_for_androidphone_hyg.content.activity.Register;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.my.student_for_androidphone_hyg.content.R;
import com.my.student_for_androidphone_hyg.content.activity.BaseActivity;
import com.my.student_for_androidphone_hyg.content.adapter.BanbenSpinnerAdapter;
import com.my.student_for_androidphone_hyg.content.adapter.CeSpinnerAdapter;
import com.my.student_for_androidphone_hyg.content.dto.Banben;
import com.my.student_for_androidphone_hyg.content.dto.BookDto;
import com.my.student_for_androidphone_hyg.content.dto.UserInfo;
import com.my.student_for_androidphone_hyg.content.service.DataBaseHelper;
import com.my.student_for_androidphone_hyg.content.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册的类
 *
 */
public class JiaoCaiActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_next;//下一步
    private String str_userName;//用户名
    private String str_Pd;//密码
    /**
     * Created in initData; refresh writes the fetched books through it and banbeninfo reads them
     * back.
     */
    private DataBaseHelper dataBaseHelper;
    /**
     * Current selection per subject as a version id and a volume book id: m is math (02), e
     * English (01), p physics (03), c chemistry (04). They start as empty strings and saveBanben
     * joins them.
     */
    private String mban,mce,pban,pce,cban,cce,eban,ece;
    private Spinner spMathBook;
    private Spinner spMathCe;
    private Spinner spEnglishBook;
    private Spinner spEnglishCe;
    private Spinner spPhysicalBook;
    private Spinner spPhysicalCe;
    private Spinner spChemistryBook;
    private Spinner spChemistryCe;
    private Spinner spBiologyBook;
    private Spinner spBiologyCe;
    /**
     * Row holding the biology spinners; onClick shows it for senior stage (3) and hides it for
     * junior (2).
     */
    private LinearLayout shengwu_ll;
    //初高中标志，2：初中，3：高中
    private String xueduan="2";
    private ImageView shengwujiaocai,imgXueke;
    /**
     * Biology version and volume ids; they are set only when the stage is 3, and saveBanben sends
     * them only then.
     */
    private String bban,bce;
    private String str_mphone;
    private String login_type;

    /** 在onCreate中调用initView进行控件的初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        BaseSetContentView(R.layout.activity_jiao_cai);
        // initView must run first: it reads the intent extras and binds the spinners that the
        // textbook reply fills in refresh.
        initView();
        initData();
    }

    /** 控件的初始化 */
    private void initView() {

        try {
            hideMbtnBack();
            /*#################初始化控件#####################*/
            btn_next = (Button) findViewById(R.id.btnnext);

            // Username and password come from the previous registration screen's intent extras and
            // are held only so register can send them.
            Intent intent=getIntent();
            str_userName=intent.getStringExtra("userName");
            str_Pd=intent.getStringExtra("passWord");
            Log.i("jiaocai","register str_userName= "+str_userName);

            spMathBook=(Spinner)findViewById(R.id.spMathBook);
            spMathCe=(Spinner)findViewById(R.id.spMathCe);
            spEnglishBook=(Spinner)findViewById(R.id.spEnglishBook);
            spEnglishCe=(Spinner)findViewById(R.id.spEnglishCe);
            spPhysicalBook=(Spinner)findViewById(R.id.spPhyscialBook);
            spPhysicalCe=(Spinner)findViewById(R.id.spPhyscialCe);
            spChemistryBook=(Spinner)findViewById(R.id.spChemistryBook);
            spChemistryCe=(Spinner)findViewById(R.id.spChemistryCe);
            spBiologyBook=(Spinner)findViewById(R.id.spBiologyBook);
            spBiologyCe=(Spinner)findViewById(R.id.spBiologyCe);
            shengwu_ll=(LinearLayout)findViewById(R.id.shengwu_ll);
            // Empty strings rather than null, so saveBanben writes an empty id instead of the word
            // null for a subject that has no versions.
            mban="";mce="";pban="";pce="";cban="";cce="";bban="";bce="";eban="";ece="";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 数据的初始化 */
    private void initData() {
        // Publishes the default stage before the first request, so the code 26 branch of refresh
        // checks biology against the same stage.
        Const.CURRENT_XUEDUAN=xueduan;
        try {
            dataBaseHelper=new DataBaseHelper(mContext);
            // Requests textbooks for the default stage; the spinners stay empty until refresh
            // receives code 26.
            getJiaoCai();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** 监听 */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rbChu:
                // Each stage switch shows or hides biology, updates both the field and the shared
                // constant, and refetches textbooks, so every spinner is rebuilt for the new
                // stage.
                shengwu_ll.setVisibility(View.GONE);
                xueduan="2";
                Const.CURRENT_XUEDUAN = "2";
                getJiaoCai();
                break;
            case R.id.rbGao:
                shengwu_ll.setVisibility(View.VISIBLE);
                xueduan="3";
                Const.CURRENT_XUEDUAN = "3";
                getJiaoCai();
                break;
            case R.id.btnnext://注册
                clearCount();
                register();
                break;

            default:
                break;
        }
    }

    // 账号注册
    private void register() {
        Log.i("jiaocai","regsiter() 访问网络前");
        // Request code 2; the UserInfo reply is handled in the case 2 branch of refresh.
        HashMap<String, String> map = new HashMap<>();
        map.put("xueduan",xueduan);
        map.put("username", str_userName);
        map.put("password", str_Pd);
        // The phone number comes from AuthCodeActivity's static tPhone field, not from this
        // screen's intent.
        map.put("studentPhone", AuthCodeActivity.tPhone);
        Log.i("jiaocai","register mPhone= "+AuthCodeActivity.tPhone);
        getData(map, 2);
    }

    //保存版本
    private void saveBanben(){
        try {
            String banben="";
            // Each subject becomes courseId:versionId:bookId, joined by ## in the order math,
            // English, physics, chemistry. For example mban 3, mce 101, eban 1, ece 55, pban 2,
            // pce 70, cban 2, cce 80 gives 02:3:101##01:1:55##03:2:70##04:2:80.
            banben="02:"+mban+":"+mce+"##01:"+eban+":"+ece+"##03:"+pban+":"+pce+"##04:"+cban+":"+cce;
            // Biology is appended as ##05:version:book only for senior stage, because only then
            // are its spinners filled.
            if(Const.CURRENT_XUEDUAN.equals("3")){
                banben+="##05:"+bban+":"+bce;
            }
            HashMap<String, String> map = new HashMap<>();
            // userID is the inherited field that refresh sets just before calling this method; the
            // code 39 reply only raises a toast on failure.
            map.put("userID",userID);
            map.put("banben",banben);
            getData(map, 39);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refresh(Object... param) {
        try {
            // param[0] is the request code given to getData (2, 26 or 39 here) and param[1] the
            // parsed result, cast differently in each branch.
            int type = (Integer) param[0];
            Object obj = param[1];
            switch (type) {
                case 2://账号注册

                    Log.i("jiaocai", "获取返回数据");
                    UserInfo userInfo=(UserInfo) obj;
                    if(userInfo.success.equals("1")) {
                        //将用户名，userId，设备名写进sharedpreference；密码只在登录时勾选记住密码才保存
                        mSharedPreferencesEditor.clear();// 清空之前存储的数据
                        // Keys stored earlier are wiped and committed before the new values are
                        // put and committed below.
                        mSharedPreferencesEditor.commit();// 提交
                        mSharedPreferencesEditor.putString("username",
                                str_userName);
                        mSharedPreferencesEditor.putString("password", "");
                        mSharedPreferencesEditor.putString("userID",userInfo.getUser_id());
                        mSharedPreferencesEditor.putString("xueduan",xueduan);
                        mSharedPreferencesEditor.putString("deviceID", "");
                        mSharedPreferencesEditor.commit();
                        Const.CURRENT_XUEDUAN=xueduan;
                        // userID must be set before saveBanben, which sends it together with the
                        // version string.
                        userID=userInfo.getUser_id();
                        saveBanben();
                        Log.i("jiaocai", "跳转选取默认教材界面");
                        // The screen finishes after opening EnterActivity, so going back does not
                        // return to it.
                        Intent intent=new Intent(this,EnterActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.i("jiaocai", "返回数据失败");
                        // On failure the server's message is shown and the user stays on this
                        // screen to try again.
                        showToast(userInfo.message);
                    }
                    break;
                case 26://获取默认教材
                    // Reply to getJiaoCai: the book list for the current stage.
                    List<BookDto> bookDtoList = (List<BookDto>) obj;
                    //更新书的信息
                    dataBaseHelper.delete();
                    for (int i=0;i<bookDtoList.size();i++){
                        dataBaseHelper.insert(bookDtoList.get(i));
                    }

                    // Course ids: 02 math, 03 physics, 04 chemistry, 01 English; biology (05) is
                    // queried further down, only for stage 3.
                    List<Banben> MathBanben=banbeninfo("02");
                    List<Banben> PhysicalBanben=banbeninfo("03");
                    List<Banben> ChemistryBanben=banbeninfo("04");
                    List<Banben> EnglishBanben=banbeninfo("01");
                    spMathBook.setAdapter(new BanbenSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,MathBanben));
                    // With no versions, the volume spinner keeps its old adapter and mban and mce
                    // keep their earlier values. Otherwise the first version and its first book
                    // become the defaults; that book list is never empty, because banbeninfo
                    // builds a version only from rows that match it.
                    if(!MathBanben.isEmpty()) {
                    spMathCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,MathBanben.get(0).getBookDtoList()));
                    mban=MathBanben.get(0).getId();
                    mce=MathBanben.get(0).getBookDtoList().get(0).getBookID();
                    }
                    spMathBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Stores the adapter's item id for the chosen row as a string, then
                            // swaps the volume spinner to that version's books; mce changes only
                            // when the volume spinner reports a selection.
                            mban=parent.getItemIdAtPosition(position)+"";
                            List<BookDto> booklist=((Banben)parent.getItemAtPosition(position)).getBookDtoList();
                            spMathCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,booklist));
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spMathCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Volume id taken from the volume adapter's item id, as a string.
                            mce=parent.getItemIdAtPosition(position)+"";
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Physics, chemistry, biology and English repeat the math wiring, each with
                    // its own spinners and fields.
                    spPhysicalBook.setAdapter(new BanbenSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,PhysicalBanben));
                    if(!PhysicalBanben.isEmpty()) {
                    spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,PhysicalBanben.get(0).getBookDtoList()));
                    pban=PhysicalBanben.get(0).getId();
                    pce=PhysicalBanben.get(0).getBookDtoList().get(0).getBookID();
                    }
                    spPhysicalBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            pban=parent.getItemIdAtPosition(position)+"";
                            List<BookDto> booklist=((Banben)parent.getItemAtPosition(position)).getBookDtoList();
                            spPhysicalCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,booklist));
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spPhysicalCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            pce=parent.getItemIdAtPosition(position)+"";
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    spChemistryBook.setAdapter(new BanbenSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,ChemistryBanben));
                    if(!ChemistryBanben.isEmpty()) {
                    spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,ChemistryBanben.get(0).getBookDtoList()));
                    cban=ChemistryBanben.get(0).getId();
                    cce=ChemistryBanben.get(0).getBookDtoList().get(0).getBookID();
                    }
                    spChemistryBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            cban=parent.getItemIdAtPosition(position)+"";
                            List<BookDto> booklist=((Banben)parent.getItemAtPosition(position)).getBookDtoList();
                            spChemistryCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,booklist));
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spChemistryCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            cce=parent.getItemIdAtPosition(position)+"";
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Checks the shared constant, not the field. For stage 2 the biology spinners
                    // and bban and bce are left as they were, and saveBanben does not send them.
                    if(Const.CURRENT_XUEDUAN.equals("3")) {
                        List<Banben> BiologyBanben = banbeninfo("05");
                        spBiologyBook.setAdapter(new BanbenSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, BiologyBanben));
                        if (!BiologyBanben.isEmpty()) {
                        spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, BiologyBanben.get(0).getBookDtoList()));
                        bban = BiologyBanben.get(0).getId();
                        bce = BiologyBanben.get(0).getBookDtoList().get(0).getBookID();
                        }
                        spBiologyBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                bban = parent.getItemIdAtPosition(position) + "";
                                List<BookDto> booklist = ((Banben) parent.getItemAtPosition(position)).getBookDtoList();
                                spBiologyCe.setAdapter(new CeSpinnerAdapter(mContext, R.layout.simple_spinner_item, R.layout.drop_spinner_item_layout, booklist));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        spBiologyCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                bce = parent.getItemIdAtPosition(position) + "";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    spEnglishBook.setAdapter(new BanbenSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,EnglishBanben));
                    if(!EnglishBanben.isEmpty()) {
                    spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,EnglishBanben.get(0).getBookDtoList()));
                    eban=EnglishBanben.get(0).getId();
                    ece=EnglishBanben.get(0).getBookDtoList().get(0).getBookID();
                    }
                    spEnglishBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            eban=parent.getItemIdAtPosition(position)+"";
                            List<BookDto> booklist=((Banben)parent.getItemAtPosition(position)).getBookDtoList();
                            spEnglishCe.setAdapter(new CeSpinnerAdapter(mContext,R.layout.simple_spinner_item,R.layout.drop_spinner_item_layout,booklist));
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    spEnglishCe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ece=parent.getItemIdAtPosition(position)+"";
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                // Reply to saveBanben; only a failure is reported, as a no-network toast.
                case 39:

                    UserInfo uto=(UserInfo)obj;
                    if (!uto.success.equals("1")) {
                        showToast(getResources().getString(R.string.NoInternet));//请检查网络连接
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs for every request code, even when the switch above threw, so after any reply the
        // progress dialog is closed and the next button is shown.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            btn_next.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询版本信息
    public List<Banben> banbeninfo(String courseID){
        // Reads only from the local book table that refresh fills for code 26.
        SQLiteDatabase db=dataBaseHelper.getWritableDatabase();
        List<Banben> banbenList=new ArrayList<>();
        try{
            // The first query lists each distinct jiaocai_type (version) for the course in
            // ascending order. Because LIKE has % on both sides, any course value containing the
            // id matches; for example "02" becomes "%02%".
            Cursor result=db.rawQuery("SELECT distinct jiaocai_type FROM book WHERE  course like ? order by jiaocai_type asc",new String[]{"%"+courseID+"%"});
            result.moveToFirst();
            while(!result.isAfterLast()){
                int jiaocai_type=result.getInt(result.getColumnIndex("jiaocai_type"));
                Banben banben=new Banben();
                List<BookDto> bookDtoList=new ArrayList<>();
                // The second query gets that version's books in ordertype order. jiaocai_type
                // comes from the cursor as an int, so it is joined into the SQL, while the course
                // pattern stays a bound argument.
                Cursor tmp=db.rawQuery("SELECT bookid,book_name FROM book WHERE course like ? and jiaocai_type="+jiaocai_type+" order by ordertype asc",new String[]{"%"+courseID+"%"});
                tmp.moveToFirst();
                while(!tmp.isAfterLast()){
                    BookDto bookDto = new BookDto();
                    bookDto.setBookID(tmp.getInt(tmp.getColumnIndex("bookid")) + "");
                    bookDto.setBookName(tmp.getString(tmp.getColumnIndex("book_name")));
                    bookDto.setJiaocai_type(jiaocai_type + "");
                    bookDto.setCourseID(courseID);
                    bookDtoList.add(bookDto);
                    tmp.moveToNext();

                }
                tmp.close();
                banben.setId(jiaocai_type+"");
                // The version's display name is the name of its first book; the list holds at
                // least one entry, because the same course filter produced this jiaocai_type.
                banben.setName(bookDtoList.get(0).getBookName());
                banben.setBookDtoList(bookDtoList);
                result.moveToNext();
                banbenList.add(banben);
            }
            result.close();

        }catch (Exception e){
            // On a query error the versions built so far are returned, possibly none; the callers'
            // isEmpty checks cover an empty list.
            e.printStackTrace();
        }
        return banbenList;
    }

    /**
     * 获取默认教材
     */
    private void getJiaoCai() {
        // Request code 26 with the current stage; refresh rebuilds all spinners from the reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("xueduan",xueduan);
        getData(map, 26);
    }

    /*   手机 物理返回按键事件 * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false without calling super for the back key, so the default back handling is
        // skipped and the hardware back key does not leave this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
