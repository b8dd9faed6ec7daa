/*
 * Shows an elderly person's medical history in four categories (drug allergy, exposure, chronic
 * illness and genetic illness) and lets each one be picked again. initData fetches the record
 * whose id is stored under "elderlyId" in the "sp" preferences. It turns each comma-separated list
 * of numeric ids into labels from a string-array resource, followed by that category's free text.
 * Tapping a category row opens MultipeChooseActivity with the current id list and a request code
 * from 101 to 104. onActivityResult matches the code, stores the returned ids and text in the
 * fields, and rebuilds that row's text the same way; two other rows open IllDataActivity and
 * FamilyIllHistory.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Arrays;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: init registers this activity on every tappable row, and onClick
 * dispatches on the view id.
 */
public class IllHistoryActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private RelativeLayout rl_ill;
    /**
     * Category rows; init makes this activity the click listener of each one.
     */
    private RelativeLayout rl_allergy,rl_expose,rl_slow_ill,rl_genetic_ill,rl_home_ill;
    /**
     * Comma-separated indexes into the allergy array, e.g. "0,2". Set from the server record or a
     * picker result and handed back to the picker as the id_list extra. It stays null while the
     * record's value is JSON null or the request has not finished.
     */
    private String drugAllergy;
    /**
     * Comma-separated indexes into the expode array; initData sets it to "0" when one of them
     * cannot be turned into a label.
     */
    private String exposureStatus;
    /**
     * Free text shown after the exposure labels; only assigned from a picker result.
     */
    private String exposureHistory;
    /**
     * Comma-separated indexes into the slow_ill array, handled like drugAllergy.
     */
    private String chronicStatus;
    /**
     * Free text shown after the chronic labels; only assigned from a picker result.
     */
    private String chronicDisease;
    /**
     * Comma-separated indexes into the genetic_ill array, handled like drugAllergy.
     */
    private String geneticStatus;
    /**
     * Free text shown after the genetic labels; only assigned from a picker result.
     */
    private String geneticHistory;
    /**
     * This activity, kept so the anonymous network callback can build toasts.
     */
    private Context context;
    /**
     * Free text for the allergy row; only assigned from a picker result.
     */
    private String drug;
    /**
     * Each view shows one category's labels plus its free text; rl_ill and rl_home_ill have no
     * text view here.
     */
    private TextView tv_allergy,tv_expose,tv_slow_ill,tv_genetic_ill;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ill_history);
        context=this;
        createProgressBar(context);
        // init must run before initData, because the response handler writes into the text views
        // that init looks up.
        init();
        initData();
    }
    /**
     * Looks up every row and text view and makes this activity the listener of the seven rows, so
     * all taps arrive in onClick.
     */
    public void init(){
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_ill=findViewById(R.id.rl_ill);
        rl_ill.setOnClickListener(this);
        rl_allergy=findViewById(R.id.rl_allergy);
        rl_allergy.setOnClickListener(this);
        rl_expose=findViewById(R.id.rl_expose);
        rl_expose.setOnClickListener(this);
        rl_slow_ill=findViewById(R.id.rl_slow_ill);
        rl_slow_ill.setOnClickListener(this);
        rl_genetic_ill=findViewById(R.id.rl_genetic_ill);
        rl_genetic_ill.setOnClickListener(this);
        rl_home_ill=findViewById(R.id.rl_home_ill);
        rl_home_ill.setOnClickListener(this);
        tv_allergy=findViewById(R.id.tv_allergy);
        tv_expose=findViewById(R.id.tv_expose);
        tv_slow_ill=findViewById(R.id.tv_slow_ill);
        tv_genetic_ill=findViewById(R.id.tv_genetic_ill);

    }
    public void initData(){
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // An absent "elderlyId" falls back to an empty string, which gives a URL ending in a
        // slash.
        String elderlyId = sp.getString("elderlyId", "");
        OkGo.<String>get(Urls.getInstance().ELDERLY+"/"+elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.d("老人个人信息",jsonObject.toString());
                            // Any code other than 200 shows the server's msg in a long toast
                            // instead of filling the rows.
                            if (jsonObject.getInt("code")==200){
                                JSONObject data = jsonObject.getJSONObject("data");
                                // getString returns the text "null" when the value is JSON null,
                                // so this test skips a category the server left empty. A missing
                                // key throws JSONException instead, which ends the handler and
                                // leaves the later categories unfilled.
                                if (!data.getString("drugAllergy").equals("null")){
                                    List<String> allergy = Arrays.asList(getResources().getStringArray(R.array.allergy));
                                    drugAllergy = data.getString("drugAllergy");
                                    // Each id is an index into the allergy array: with ids "0,2"
                                    // and labels A, B, C the loop builds "A,C", adding a comma
                                    // after every item but the last.
                                    String[] drugallergy =drugAllergy.split(",");
                                    StringBuilder a = new StringBuilder();
                                    // A non-numeric or out-of-range id ends the loop quietly and
                                    // keeps the labels built before it. An empty string also lands
                                    // here, since "".split(",") yields one empty element.
                                    try{
                                        for(int j=0;j<drugallergy.length;j++){
                                            if (j==drugallergy.length-1){
                                                a.append(allergy.get(Integer.valueOf(drugallergy[j])));
                                            }else {
                                                a.append(allergy.get(Integer.valueOf(drugallergy[j])) + ",");
                                            }
                                        }
                                    }catch (Exception e){
                                      //出现异常排除。
                                    }

                                    // The free text is appended straight after the last label with
                                    // no separator, so labels "A,C" and drug "X" give "A,CX".
                                    if (!data.getString("drug").equals("null")){
                                        a.append(data.getString("drug"));
                                    }
                                    tv_allergy.setText(a.toString());

                                }
                                // Same steps as the allergy block, using the expode labels and the
                                // exposureHistory text.
                                if (!data.getString("exposureStatus").equals("null")){
                                    List<String> expode = Arrays.asList(getResources().getStringArray(R.array.expode));
                                    exposureStatus = data.getString("exposureStatus");
                                    String[] listexpode = exposureStatus.split(",");
                                    StringBuilder e = new StringBuilder();
                                    try {
                                        for (int k=0;k<listexpode.length;k++){
                                            if (k==listexpode.length-1){
                                                e.append(expode.get(Integer.valueOf(listexpode[k])));
                                            }else {
                                                e.append(expode.get(Integer.valueOf(listexpode[k]))+",");
                                            }
                                        }
                                    }catch (Exception e1){
                                        // On a bad id the stored list becomes "0", which is what
                                        // the exposure picker will later receive as id_list.
                                        exposureStatus="0";
                                    }
                                    if (!data.getString("exposureHistory").equals("null")){
                                        e.append(data.getString("exposureHistory"));
                                    }
                                    tv_expose.setText(e.toString());

                                }
                                // Same steps with the slow_ill labels and the chronicDisease text;
                                // a bad id shows a short toast, and the labels built before it
                                // still appear.
                                if (!data.getString("chronicStatus").equals("null")){
                                    List<String> slow_ill = Arrays.asList(getResources().getStringArray(R.array.slow_ill));
                                    chronicStatus = data.getString("chronicStatus");
                                    String[] chronics = chronicStatus.split(",");
                                    StringBuilder s = new StringBuilder();
                                    try {
                                        for (int j =0;j<chronics.length;j++){
                                            if (j==chronics.length-1){
                                                s.append(slow_ill.get(Integer.valueOf(chronics[j])));
                                            }else {
                                                s.append(slow_ill.get(Integer.valueOf(chronics[j]))+",");
                                            }
                                        }
                                    }catch (Exception e){
                                        Toast.makeText(context,"数据不正确",Toast.LENGTH_SHORT).show();
                                    }
                                    if (!data.getString("chronicDisease").equals("null")){
                                        s.append(data.getString("chronicDisease"));
                                    }
                                    tv_slow_ill.setText(s.toString());
                                }
                                // Same steps with the genetic_ill labels and the geneticHistory
                                // text, including the toast on a bad id.
                                if (!data.getString("geneticStatus").equals("null")){
                                    List<String> genetic = Arrays.asList(getResources().getStringArray(R.array.genetic_ill));
                                    geneticStatus = data.getString("geneticStatus");
                                    String[] g = geneticStatus.split(",");
                                    StringBuilder gene = new StringBuilder();
                                    try {
                                        for (int j = 0;j<g.length;j++){
                                            if (j == g.length-1){
                                                gene.append(genetic.get(Integer.valueOf(g[j])));
                                            }else {
                                                gene.append(genetic.get(Integer.valueOf(g[j]))+",");
                                            }
                                        }
                                    }catch (Exception e){
                                        Toast.makeText(context,"数据不正确",Toast.LENGTH_SHORT).show();
                                    }
                                    if (!data.getString("geneticHistory").equals("null")){
                                        gene.append(data.getString("geneticHistory"));
                                    }
                                    tv_genetic_ill.setText(gene.toString());
                                }
                            }else {
                                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // Malformed JSON or a missing key ends up here and is only printed;
                            // rows not yet reached keep their previous text.
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each category row starts the same picker with a title and the current id list. Each uses
        // its own request code (101 allergy, 102 exposure, 103 chronic, 104 genetic), so
        // onActivityResult can tell which row to refresh.
        switch (v.getId()){
            case R.id.rl_back:finish();break;
            case R.id.rl_ill:
                startActivity(new Intent(this,IllDataActivity.class));//疾病史
                break;
            case R.id.rl_allergy:
                Intent drugAllergys = new Intent(this, MultipeChooseActivity.class);
                drugAllergys.putExtra("title","药物过敏");
                // May be null if the record had no allergy list or has not loaded yet.
                drugAllergys.putExtra("id_list",drugAllergy);
                startActivityForResult(drugAllergys,101);
                break;
            case R.id.rl_expose:
                Intent exposures = new Intent(this, MultipeChooseActivity.class);
                exposures.putExtra("title","暴露史");
                exposures.putExtra("id_list",exposureStatus);
                startActivityForResult(exposures,102);
                break;
            case R.id.rl_slow_ill:
                Intent chronics = new Intent(this, MultipeChooseActivity.class);
                chronics.putExtra("title","慢性病");
                chronics.putExtra("id_list",chronicStatus);
                startActivityForResult(chronics,103);
                break;
            case R.id.rl_genetic_ill:
                Intent geneticz = new Intent(this, MultipeChooseActivity.class);
                geneticz.putExtra("title","遗传病史");
                geneticz.putExtra("id_list",geneticStatus);
                startActivityForResult(geneticz,104);
                break;
            case R.id.rl_home_ill:
                startActivity(new Intent(this,FamilyIllHistory.class));//家庭疾病史
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of a returned Intent is checked; resultCode is not looked at.
        if (data!=null) {
            if (data != null) {
                // The picker is expected to return "id_list" as comma-separated indexes and
                // "content" as free text. Unlike initData there is no catch here, so an id that is
                // not a number or lies outside the array throws out of this method.
                if (requestCode==101){
                    drugAllergy = data.getStringExtra("id_list");
                    drug = data.getStringExtra("content");
                    String[] drugId = drugAllergy.split(",");
                    StringBuilder stringBuffer = new StringBuilder();
                    List<String> drugAllergys = Arrays.asList(getResources().getStringArray(R.array.allergy));
                    for (int i=0;i<drugId.length;i++){
                        if (i==drugId.length-1){
                            stringBuffer.append(drugAllergys.get(Integer.valueOf(drugId[i])));
                        }else{
                            stringBuffer.append(drugAllergys.get(Integer.valueOf(drugId[i]))+",");
                        }
                    }
                    // The free text follows the last label with no separator, as in initData. The
                    // new values stay in the fields and this text view; nothing in this method
                    // sends them to the server.
                    tv_allergy.setText(stringBuffer.append(drug).toString());
                }
                // Same rebuilding for the exposure row, using the expode labels and the
                // exposureHistory text.
                if (requestCode==102){
                    exposureStatus = data.getStringExtra("id_list");
                    exposureHistory = data.getStringExtra("content");
                    String[] ids = exposureStatus.split(",");
                    StringBuilder stringBuffer = new StringBuilder();
                    List<String> labels = Arrays.asList(getResources().getStringArray(R.array.expode));
                    for (int i=0;i<ids.length;i++){
                        if (i==ids.length-1){
                            stringBuffer.append(labels.get(Integer.valueOf(ids[i])));
                        }else{
                            stringBuffer.append(labels.get(Integer.valueOf(ids[i]))+",");
                        }
                    }
                    tv_expose.setText(stringBuffer.append(exposureHistory).toString());
                }
                // Same rebuilding for the chronic row, using the slow_ill labels and the
                // chronicDisease text.
                if (requestCode==103){
                    chronicStatus = data.getStringExtra("id_list");
                    chronicDisease = data.getStringExtra("content");
                    String[] ids = chronicStatus.split(",");
                    StringBuilder stringBuffer = new StringBuilder();
                    List<String> labels = Arrays.asList(getResources().getStringArray(R.array.slow_ill));
                    for (int i=0;i<ids.length;i++){
                        if (i==ids.length-1){
                            stringBuffer.append(labels.get(Integer.valueOf(ids[i])));
                        }else{
                            stringBuffer.append(labels.get(Integer.valueOf(ids[i]))+",");
                        }
                    }
                    tv_slow_ill.setText(stringBuffer.append(chronicDisease).toString());
                }
                // Same rebuilding for the genetic row, using the genetic_ill labels and the
                // geneticHistory text.
                if (requestCode==104){
                    geneticStatus = data.getStringExtra("id_list");
                    geneticHistory = data.getStringExtra("content");
                    String[] ids = geneticStatus.split(",");
                    StringBuilder stringBuffer = new StringBuilder();
                    List<String> labels = Arrays.asList(getResources().getStringArray(R.array.genetic_ill));
                    for (int i=0;i<ids.length;i++){
                        if (i==ids.length-1){
                            stringBuffer.append(labels.get(Integer.valueOf(ids[i])));
                        }else{
                            stringBuffer.append(labels.get(Integer.valueOf(ids[i]))+",");
                        }
                    }
                    tv_genetic_ill.setText(stringBuffer.append(geneticHistory).toString());
                }
            }
        }

    }
}
