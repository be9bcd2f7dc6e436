/*
 * Runs the first screen at launch. It marks boot as complete, picks a start fragment from the app
 * type name, starts auto login, records the screen size and reports the start-up time. It then
 * asks the server for the credit task list and stores each known task's unit string in
 * preferences. The nested TypedObject holder and invokeMethodExceptionSafe let a method be called
 * by name through reflection while ignoring every failure.
 */
package com.milavia.tv.vsmart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milavia.tv.fscommon.appinfo.FSAppType;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fsnet.entity.EntityBase;
import com.milavia.tv.fsnet.entity.PC.CreditList;
import com.milavia.tv.fsnet.entity.PC.CreditListItem;
import com.milavia.tv.fsnet.entity.PC.CreditTask;
import com.milavia.tv.fsnet.rest.FSCreditUtils;
import com.milavia.tv.fsnet.rest.STAT;
import com.milavia.tv.fsnet.subscriber.FSSubscriber;
import com.milavia.tv.vsmart.R;
import com.milavia.tv.vsmart.activity.base.BaseActivity;
import com.milavia.tv.vsmart.fragment.StartCarFragment;
import com.milavia.tv.vsmart.fragment.StartGameFragment;
import com.milavia.tv.vsmart.fragment.StartLiftFragment;
import com.milavia.tv.vsmart.fragment.StartPopularFragment;
import com.milavia.tv.vsmart.fragment.StartSmartFragment;
import com.milavia.tv.vsmart.fragment.StartSportFragment;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.utils.FSMediaScreen;
import com.milavia.tv.vsmart.utils.StrapReportUtil;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Android entry screen whose work is all in onCreate; it keeps no state beyond the fragment
 * manager and the bound container.
 */
public class StartActivity extends BaseActivity {
    /**
     * Server task ids matched against getTask_id() in the credit callback; each id maps to one
     * PREF_CREDIT_* preference key.
     */
    private static final String CREDIT_OPEN_ID = "13";
    private static final String CREDIT_PLAY_ID = "12";
    private static final String CREDIT_SHARE_ID = "14";
    private static final String CREDIT_DOWNLOAD_ID = "15";
    private static final String CREDIT_SUBSCRIBE_ID = "16";
    private static final String CREDIT_LIKE_ID = "17";
    private static final String CREDIT_COMMENT_ID = "18";
    private static final String CREDIT_PICK_ID = "23";
    private static final String CREDIT_LOGIN_ID = "20";
    private static final String CREDIT_REGISTER_ID = "21";
    private static final String CREDIT_PUSH_ID = "22";

    @BindView(R.id.start_container)
    LinearLayout container;

    FragmentManager mFragmentManager;

    /**
     * Launches MainActivity, not this class, from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Taken after super.onCreate, so the reported duration covers layout, binding, fragment
        // choice, auto login and screen sizing; for example 35 ms elapsed is sent as the string
        // "35".
        long startTime = System.currentTimeMillis();
        StrapReportUtil.mBootComplete = true;
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // Must be set before changeFragment, which uses it to run the transaction.
        mFragmentManager = getSupportFragmentManager();
        changeFragment(FSAppType.getName());
        FSUser.getInstance().autoLogin();
        //初始化屏幕宽高
        FSMediaScreen.initScreenSize(this);
        //上报自启动成功
        STAT.instance().reportStrap("yes", "" + (System.currentTimeMillis() - startTime), "1", getApplicationContext());

        // The callback's only outputs are preference writes plus one credit report; onFailed does
        // nothing, so on failure the previously stored values stay as they were.
        FSSubscriber subscriber = new FSSubscriber() {
            @Override
            public void onSuccess(EntityBase entity) {
                CreditList creditList = (CreditList) entity;
                List<CreditTask> taskList = creditList.getTypes();
                // Walks every task group and every item in it; items whose id matches no case are
                // skipped, and if an id appears twice the later item's unit wins, because
                // putString overwrites.
                for (int i = 0; i < taskList.size(); i++) {
                    CreditTask task = taskList.get(i);
                    List<CreditListItem> creditListItems = task.getTasks();
                    for (int j = 0; j < creditListItems.size(); j++) {
                        switch (creditListItems.get(j).getTask_id()) {
                            case CREDIT_OPEN_ID:
                                // Only the open task also reports a credit event, sending the user
                                // id and token when logged in and empty strings otherwise.
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_OPEN_NUM, creditListItems.get(j).getUnit());
                                //打开客户端上报日志
                                if (FSUser.getInstance().getUserInfo() != null) {
                                    FSCreditUtils.instance().reportCredit(getApplicationContext(), "open", FSUser.getInstance().getUserInfo().getUser_id(), FSUser.getInstance().getUserInfo().getToken());
                                } else {
                                    FSCreditUtils.instance().reportCredit(StartActivity.this, "open", "", "");
                                }
                                break;
                            case CREDIT_PLAY_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_PLAY_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_SHARE_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_SHARE_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_DOWNLOAD_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_DOWNLOAD_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_SUBSCRIBE_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_SUBSCRIBE_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_LIKE_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_LIKE_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_COMMENT_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_COMMENT_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_PICK_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_PICK_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_LOGIN_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_LOGIN_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_REGISTER_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_REGISTER_NUM, creditListItems.get(j).getUnit());
                                break;
                            case CREDIT_PUSH_ID:
                                FSPreference.instance().putString(FSPreference.PrefID.PREF_CREDIT_PUSH_NUM, creditListItems.get(j).getUnit());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        };
        // The same subscriber is used either way; a signed-out user sends empty id and token.
        if (FSUser.getInstance().getUserInfo() != null) {
            FSCreditUtils.instance().creditTasks(getApplicationContext(), FSUser.getInstance().getUserInfo().getUser_id(), FSUser.getInstance().getUserInfo().getToken(),
                    subscriber);
        } else {
            FSCreditUtils.instance().creditTasks(StartActivity.this, "", "",
                    subscriber);
        }
    }

    /**
     * Chooses the fragment by app type name and swaps it in with replace, so a second call swaps
     * out the first. The three smart-type names share StartSmartFragment; any other name leaves
     * the container empty.
     */
    public void changeFragment(String type) {
        switch (type) {
            case "aphone_v_smart":
            case "aphone_v_meizhan3":
            case "aphone_v_fullad":
                mFragmentManager.beginTransaction().replace(R.id.start_container, new StartSmartFragment()).commit();
                break;
            case "aphone_v_life":
                mFragmentManager.beginTransaction().replace(R.id.start_container, new StartLiftFragment()).commit();
                break;
            case "aphone_v_sport":
                mFragmentManager.beginTransaction().replace(R.id.start_container, new StartSportFragment()).commit();
                break;
            case "aphone_v_popular":
                mFragmentManager.beginTransaction().replace(R.id.start_container, new StartPopularFragment()).commit();
                break;
            case "aphone_v_game":
                mFragmentManager.beginTransaction().replace(R.id.start_container, new StartGameFragment()).commit();
                break;
            case "aphone_v_car":
                mFragmentManager.beginTransaction().replace(R.id.start_container, new StartCarFragment()).commit();
                break;
            default:
                break;
        }
    }

    /**
     * Empty on purpose of its body: pressing back on this screen does nothing.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls a method by name on target through reflection. A null target is a no-op, and every
     * Throwable is swallowed, including a missing method or an exception from the method itself. A
     * null typedObjects array looks up a method with no parameters.
     */
    public static void invokeMethodExceptionSafe(Object target, String methodStr, TypedObject... typedObjects) {
        if (target == null) {
            return;
        }
        try {
            // With null input both arrays are empty, which getDeclaredMethod reads as a method
            // taking no arguments.
            Class<?>[] paramType = typedObjects == null ? (new Class[]{}) : (new Class[typedObjects.length]);
            Object[] paramObject = typedObjects == null ? (new Object[]{}) : (new Object[typedObjects.length]);

            if (typedObjects != null) {
                // Copies each pair apart so the declared types drive the lookup and the values
                // drive the call.
                for (int i = 0, len = paramType.length; i < len; i++) {
                    paramType[i] = typedObjects[i].getType();
                    paramObject[i] = typedObjects[i].getObject();
                }
            }

            // getDeclaredMethod searches only the runtime class of target, not its superclasses, so
            // an inherited method is not found.
            Method method = target.getClass().getDeclaredMethod(methodStr, paramType);
            method.setAccessible(true);
            method.invoke(target, paramObject);
        } catch (Throwable e) {
        }
    }

    /**
     * Pairs a value with the parameter type to look up; the type is given separately because a
     * value's runtime class can be a subclass of the declared parameter type, and a null value has
     * no class at all.
     */
    public static final class TypedObject {

        private final Object object;
        private final Class type;

        public TypedObject(Object object, Class type) {
            this.object = object;
            this.type = type;
        }

        Object getObject() {
            return object;
        }

        Class getType() {
            return type;
        }

    }

    @SuppressWarnings("unchecked")
    private void fixInputMethodManager() {
        Object imm = getSystemService(INPUT_METHOD_SERVICE);
        TypedObject windowToken = new TypedObject(getWindow().getDecorView().getWindowToken(), IBinder.class);
        invokeMethodExceptionSafe(imm, "windowDismissed", windowToken);
    }

}
