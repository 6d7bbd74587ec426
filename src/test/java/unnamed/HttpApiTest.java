package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.ralreno.oncon.app.FieldTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.ApiServer;

/**
 * The app's own API clients against the stand-in server in stubs/server, on the ports their URLs
 * name (host names reach 127.0.0.1 through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HttpApiTest {
    private ApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // the client trusts the stand-in's self-signed certificate through the JVM default
        server = FieldTestSupport.startServer(9091, 9102, 9088, 9110);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerSetPasswordAndLogIn() throws Exception {
        ContactApi api = new ContactApi(context);
        String mobile = "13800000001";
        assertEquals("0", api.sendVerifyCode(mobile).code);
        assertEquals("0", api.registerByMobile(mobile, server.verifyCode(mobile)).code);
        assertEquals("0", api.updatePassword(mobile, "", "secret", ""));

        JSONObject login = api.login(mobile, "secret", "0", 30000);
        assertEquals("0", login.getString("status"));
        assertFalse(login.getString("sessionId").isEmpty());
    }

    @Test
    public void wrongPasswordReachesTheLoginCallback() throws Exception {
        ContactApi api = new ContactApi(context);
        api.sendVerifyCode("13800000002");
        api.registerByMobile("13800000002", server.verifyCode("13800000002"));

        final CountDownLatch done = new CountDownLatch(1);
        final ApiResult[] got = new ApiResult[1];
        ApiClient client = new ApiClient(context, new LoadingDialogTask.DialogResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                got[0] = result;
                done.countDown();
            }
        });
        client.setAutoDismiss(false);
        client.execute(new LoginRequestTask(client, 30000, "13800000002", "bad", ""));
        done.await(20, TimeUnit.SECONDS);
        assertEquals("1", got[0].code);
        assertEquals("wrong password", got[0].message);
    }

    @Test
    public void organisationComesBackAsAdded() throws Exception {
        AddressBookApi api = new AddressBookApi(context);
        String enterCode = api.createCompany("Acme", "010", "", "", "pw", "1", "13800000003", "a@b.c", "2")
                .getString("enter_code");
        String deptId = api.createDepartment("Sales", "0", enterCode, "13800000003", "1").getString("dept_id");
        Employee li = new Employee("", enterCode, "Li", deptId, 2, false, "13900000000", 1);
        List<Employee> employees = new ArrayList<Employee>();
        employees.add(li);
        assertEquals("0", api.addMembers(employees, deptId, enterCode, "13800000003").getString("status"));

        JSONObject companies = api.listCompanies("13900000000");
        assertEquals("Acme", companies.getJSONArray("data").getJSONObject(0).getString("enter_name"));
        JSONObject tree = api.getAllDepartmentMembers(enterCode, "13800000003");
        JSONArray depts = tree.getJSONArray("data1");
        assertEquals("Sales", depts.getJSONObject(0).getString("dept_name"));
        assertEquals("1", depts.getJSONObject(0).getString("emp_num"));
        assertEquals("13900000000", tree.getJSONArray("data2").getJSONObject(0).getString("emp_mobile"));
    }

    @Test
    public void friendCircleListsOwnAndFollowedFeeds() throws Exception {
        MyyuleApi api = new MyyuleApi(context, null);
        assertEquals("0", api.sendDynamic("a", "hello", "[\"p/1.jpg\"]").code);
        assertEquals("0", api.sendDynamic("b", "from b", "").code);
        assertEquals("0", api.sendDynamic("c", "not followed", "").code);
        assertEquals("0", api.followUser("a", "b").getJSONObject("response").getString("result"));
        assertEquals("0", api.getRightSetting("a", "b").getResult());

        DomainPage page = (DomainPage) api.listFollowedFeeds("a", "1", "", 10).getResult();
        assertNotNull(page);
        List<DomainFeed> feeds = page.getGroups().get(0).getItems();
        assertEquals(2, feeds.size());
        assertEquals("from b", feeds.get(0).getDetail());
        assertEquals("p/1.jpg", feeds.get(1).getPhotos().get(0).getUrl());

        assertEquals("0", api.addComment("b", feeds.get(1).getResId(), "", "", feeds.get(1).getId(), "nice").code);
        page = (DomainPage) api.listMyFeeds("a", "1", "", 10).getResult();
        assertEquals(1, page.getDynamics().size());
        assertEquals("nice", page.getDynamics().get(0).getComments().get(0).getNickName());
    }
}
