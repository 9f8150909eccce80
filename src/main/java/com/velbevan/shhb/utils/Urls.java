/*
 * Builds every HTTP endpoint address the app calls as public static strings, computed once when
 * the class loads. Most are BASEURL plus a port-and-version suffix that HOST picks from a service
 * key, then a resource path. A few use YQURL with the suffix written out, and a few HTML pages
 * append a bare port with no API version. Static initializers run in declaration order the first
 * time Urls is touched, so BASEURL and YQURL must stay above their first use. Reassigning either
 * prefix later leaves the strings already built unchanged.
 */
package com.velbevan.shhb.utils;

public class Urls {


    /**
     * Prefix for most addresses, holding only scheme and host; the port always comes from HOST or
     * a literal suffix. Assigning a new value after class load does not rebuild any derived field.
     */
    public static String BASEURL = "http://app-server.example";

    /**
     * Second host, used only by the YQ-named fields. Those write their port and version literally
     * instead of calling HOST, so a change to HOST does not reach them.
     */
    public static String YQURL = "http://partner-platform.example";

    /**
     * Maps a service key to ":port/api/1.0". For example, HOST("DEV") gives ":9096/api/1.0", so
     * DeviceList becomes BASEURL + ":9096/api/1.0/terminal/list". It is private and called only
     * from static initializers, so it runs once per field at class load.
     */
    private static String HOST(String method) {
        // A string switch compares with equals, so keys are case-sensitive and must match exactly,
        // "QUEARTER" included as spelled. A null key would throw NullPointerException.
        switch (method) {
            case "USER":
                return ":9098/api/1.0";
            case "WORK":
                return ":9099/api/1.0";
            case "DEV":
                return ":9096/api/1.0";
            case "QUEARTER":
                return ":9097/api/1.0";
            case "GIFT":
                return ":9100/api/1.0";
        }
        // An unrecognised key yields an empty suffix, giving an address with neither port nor
        // "/api/1.0", and no error is raised.
        return "";
    }

    /**
     * 登录
     */
    public static String login = BASEURL + HOST("USER") + "/employee/login";

    /*
     * 用户信息获取
     * */
    public static String getUserInfo = BASEURL + HOST("USER") + "/employee";

    /**
     * 更改密码
     */
    public static String changePwd = BASEURL + HOST("USER") + "/employee/changepwd";

    /**
     * 更改密码
     */
    public static String updatepwd = BASEURL + HOST("USER") + "/employee/update";

    /**
     * 发送验证码登录
     */
    public static String sendCode = BASEURL + HOST("USER") + "/verifycodeinfo/sendCode";

    /**
     * 验证验证码
     */
    public static String verCode = BASEURL + HOST("USER") + "/verifycodeinfo/getCodeInfo";

    /**
     * 更改人员信息
     */
    public static String updataUserInfo = BASEURL + HOST("USER") + "/employee/update";


    /*************************************************MainActivity***************************************************/
    public static String Agency = BASEURL + HOST("WORK") + "/event"; //代办
    /**
     * Both extend the same "/event" root as Agency on the WORK key, port 9099.
     */
    public static String updatastatus = BASEURL + HOST("WORK") + "/event/updateEventStatus"; //修改事件状态
    public static String MainNum = BASEURL + HOST("WORK") + "/event/count"; //代办数量


    /**
     * USER-service "/resident" root, which the resident detail, update and scan paths below
     * extend.
     */
    public static String resident = BASEURL + HOST("USER") + "/resident";


    /**
     * These HTML pages bypass HOST and append ":9099" directly, so they carry no "/api/1.0"
     * segment. They share WORK's port but will not follow a change to HOST.
     */
    public static String project = BASEURL + ":9099/project/project.html";
    public static String about = BASEURL + ":9099/project/aboutUs.html";


    /**
     * The device fields use the DEV key, port 9096; DeviceDetail is the bare "/terminal" root that
     * the list and update paths extend.
     */
    public static String DeviceList = BASEURL + HOST("DEV") + "/terminal/list";//获取设备列表
    public static String DeviceDetail = BASEURL + HOST("DEV") + "/terminal";//获取设备详情
    public static String DeviceUpdata = BASEURL + HOST("DEV") + "/terminal/update";//修改设备信息

    /************************************************* WorkOrderActivity ***************************************************/

    public static String workorder = BASEURL + HOST("WORK") + "/workorder";//工单列表
    /**
     * Same value as workorder; both resolve to BASEURL + ":9099/api/1.0/workorder" and differ only
     * in name.
     */
    public static String workorderDetail = BASEURL + HOST("WORK") + "/workorder";//工单详情
    public static String workorderupdate = BASEURL + HOST("WORK") + "/workorder/redistribution";//工单修改
    public static String workorderfeedback = BASEURL + HOST("WORK") + "/workorder/feedback/employee";//工单反馈
    public static String workorderrecordList = BASEURL + HOST("WORK") + "/workorder/participate";//工单记录列表

    /**
     * Grouped with the work-order fields but built on the USER key, so it targets port 9098, not
     * WORK's 9099.
     */
    public static String workorderZhiPaiRenList = BASEURL + HOST("USER") + "/employee/byorderid";//工单重新指派责任人列表

    /************************************************* ExamineActivity ***************************************************/

    public static String examTypeList = BASEURL + HOST("WORK") + "/exam/examlist";//考试种类
    public static String examRecordList = BASEURL + HOST("WORK") + "/examrecord/records";//考试记录列表
    public static String questionbank = BASEURL + HOST("WORK") + "/examquestionbank/questionbank";//考试选题
    public static String examrecord = BASEURL + HOST("WORK") + "/examrecord/add";//考试提交


    /************************************************* ResidentsActivity ***************************************************/

    public static String getHouseHoldList = BASEURL + HOST("USER") + "/resident/bycode";//按地址查询住户列表

    /**
     * USER-service resident detail on BASEURL; YQHouseHoldDetail below targets the other host.
     */
    public static String HouseHoldDetail = BASEURL + HOST("USER") + "/resident/residentDetail";//住户详情

    /**
     * Built on YQURL with ":9100/api/1.0" written out. That text equals what HOST("GIFT") returns,
     * but this address will not track a change to that mapping.
     */
    public static String YQHouseHoldDetail = YQURL + ":9100/api/1.0/customeraccount/getCustomerAccount";//住户详情

    public static String HouseHoldDetailUpdate = BASEURL + HOST("USER") + "/resident/update";//住户信息修改

    public static String residentappeal = BASEURL + HOST("USER") + "/residentappeal/list";//投诉列表

    public static String residentappealverify = BASEURL + HOST("USER") + "/residentappeal/verify";//投诉不实


    /************************************************* OtherPersonActivity ***************************************************/
    public static String otherperson = BASEURL + HOST("USER") + "/platformresidentquarters";//其他人员获取 晒晒乐


    /************************************************* NewScanCodeActivity ***************************************************/
    public static String scanOrInputGetUserMsg = BASEURL + HOST("USER") + "/resident/scanCode";
    /**
     * YQ counterpart of scanOrInputGetUserMsg, with the same "/resident/scanCode" path and the
     * ":9098/api/1.0" suffix HOST("USER") returns, but on YQURL with the suffix written literally.
     */
    public static String scanOrInputGetYQUserMsg = YQURL + ":9098/api/1.0/resident/scanCode";


    /************************************************* MyScoreActivity ***************************************************/
    public static String getScoreOrYicoin = BASEURL + HOST("GIFT") + "/pointtransaction";


    /************************************************* ZhiBoActivity ***************************************************/
    public static String getFuDai = BASEURL + HOST("GIFT") + "/pointtransaction/freeFedTransation";


    /**
     * This and the resident sub-resource fields below all use the USER key (port 9098); each path
     * names a sub-resource, then an action.
     */
    public static String getHouseInfo = BASEURL + HOST("USER") + "/residentmenu/get";

    /**
     * 用于住户信息修改
     */
    /*宠物*/
    public static String addPetInfo = BASEURL + HOST("USER") + "/residentpet/insertPet";

    /*乐器*/
    public static String addMusicalInfo = BASEURL + HOST("USER") + "/residentmusical/insertMusical";

    /*车辆*/
    public static String getCarsMsgList = BASEURL + HOST("USER") + "/residentcar/getAll";
    /**
     * Car add and update share the "/residentcar" root with getCarsMsgList.
     */
    public static String addCarInfo = BASEURL + HOST("USER") + "/residentcar/insertCar";
    public static String updataCarInfo = BASEURL + HOST("USER") + "/residentcar/update";

    /*房屋*/
    public static String addHouseInfo = BASEURL + HOST("USER") + "/residenthouse/insertResidentHouse";

    /*住户标签*/
    public static String getHouseHouldTags = BASEURL + HOST("USER") + "/residenthouse/getPertain";//标签获取
    /**
     * Label add and delete share "/residenthouse" with getHouseHouldTags. The member fields below
     * repeat the same get/add/update and label get/add/del shape under "/residentmember".
     */
    public static String addHouseHouldTags = BASEURL + HOST("USER") + "/residenthouse/addLabel";//标签添加
    public static String delHouseHouldTags = BASEURL + HOST("USER") + "/residenthouse/delLabel";//标签删除

    /*家庭成员*/
    public static String getMemberMessageList = BASEURL + HOST("USER") + "/residentmember/getMember";//基础信息获取
    public static String addMemberMessage = BASEURL + HOST("USER") + "/residentmember/add";//基础信息添加
    public static String updateMemberMessage = BASEURL + HOST("USER") + "/residentmember/update";//基础信息修改
    public static String getMemberLabels = BASEURL + HOST("USER") + "/residentmember/getMemberLabel";//成员标签获取
    public static String addMemberLabel = BASEURL + HOST("USER") + "/residentmember/addLabel";//成员标签添加
    public static String delMemberLabel = BASEURL + HOST("USER") + "/residentmember/delLabel";//成员标签删除


    /************************************************* RegularGarbageListActivity ***************************************************/
    public static String scanCodeQueary = BASEURL + HOST("WORK") + "/inspectiongarbageclassification/scanCodeQuery";//扫码获取用户信息
    /**
     * Both inspection paths use the WORK key, port 9099, as does scanCodeQueary above them.
     */
    public static String inspect = BASEURL + HOST("WORK") + "/amenityinfo/inspect";//代办巡查
    public static String inspectionfacilities = BASEURL + HOST("WORK") + "/inspectionfacilities/add";//代办巡查提交


    /**
     * Bare resource root with no action segment, on the WORK key.
     */
    public static String amenityclassgist = BASEURL + HOST("WORK") + "/amenityclassgist";


    /************************************************** MyTaskListActivity ***************************************************/
    public static String inspectionfacilitieslist = BASEURL + HOST("WORK") + "/inspectionfacilities/list";//自检记录列表
    public static String inspectionpickup = BASEURL + HOST("WORK") + "/inspectionpickup/list";//抽检记录列表
    public static String qingyunCommit = BASEURL + HOST("WORK") + "/inspectionpickup/add";//抽检提交

    /*************************************  MyTaskDetailActivity  *************************************************************/
    public static String daibanDetail = BASEURL + HOST("WORK") + "/amenityinfo";//代办任务详情
    public static String inspectionfacilitiesDetail = BASEURL + HOST("WORK") + "/inspectionfacilities";//自检任务详情
    public static String iinspectionpickupfacilitiesDetail = BASEURL + HOST("WORK") + "/inspectionpickup";//抽检任务详情


    /************************************************* TypeOfGarbageRecordActivity ***************************************************/
    public static String inspectiongarbageclassificationRecordList = BASEURL + HOST("WORK") + "/inspectiongarbageclassification/list";//垃圾分类记录列表
    /**
     * Bare root that the other inspectiongarbageclassification fields here extend with an action
     * segment.
     */
    public static String inspectiongarbageclassification = BASEURL + HOST("WORK") + "/inspectiongarbageclassification";
    public static String typeRecordCommit = BASEURL + HOST("WORK") + "/inspectiongarbageclassification/scoreInsert";//垃圾分类记录提交
    public static String daysOfInspect = BASEURL + HOST("WORK") + "/inspectiongarbageclassification/daysOfInspect";//用户最新垃圾记录
    public static String typeBucketCommit = BASEURL + HOST("WORK") + "/inspectiongarbageclassification/garbageBucket";//设置垃圾桶位置


    /************************************************ PropagandaActivity ************************************************/
    public static String proList = BASEURL + HOST("USER") + "/residentpublicity/list";
    public static String proDetail = BASEURL + HOST("USER") + "/residentpublicity";
    public static String proCommit = BASEURL + HOST("USER") + "/residentpublicity/update";


    /*电子秤评分*/
    public static String gradeCommit = BASEURL + HOST("WORK") + "/inspectiongarbageclassification/scoreInsertElectronicScale";

    /*************************************************ElectronicRecoveryActivity******  GarbageRecoveryListActivity*************************************************/
    public static String recoveryList = BASEURL + HOST("WORK") + "/ordercommon";
    /**
     * recoveryList above is the bare "/ordercommon" root, identical in value to the ordercommon
     * field further down; this one adds "/listScale".
     */
    public static String electronicRecoveryList = BASEURL + HOST("WORK") + "/ordercommon/listScale";
    /**
     * YQ version of the order list: YQURL with ":9099/api/1.0" written out, matching what
     * HOST("WORK") returns.
     */
    public static String electronicRecoveryYQList = YQURL + ":9099/api/1.0/ordercommon";
    public static String recoveryCommit = BASEURL + HOST("WORK") + "/recyclegarbage/snatchorder";
    public static String recoveryCancell = BASEURL + HOST("WORK") + "/recyclegarbage/cancelordercommon";
    public static String recoveryGoods = BASEURL + HOST("WORK") + "/recyclegarbage/garbageinfo";

    /**
     * Mirrors recoveryGoods, with the same "/recyclegarbage/garbageinfo" path on YQURL and a
     * literal WORK-style suffix.
     */
    public static String recoveryYQGoods = YQURL + ":9099/api/1.0/recyclegarbage/garbageinfo";

    /************************************************* 本地回收 int00  WaitingRecoveryActivity *************************************************/
    public static String localerecycle = BASEURL + HOST("WORK") + "/recyclegarbage/localerecycle";
    /**
     * Both recycling fields share the "/recyclegarbage" root on the WORK key, port 9099.
     */
    public static String updatalocalerecycle = BASEURL + HOST("WORK") + "/recyclegarbage/updateordercommon";

    /************************************************* 电子秤回收 int10 ElectronicListActivity *************************************************/
    public static String electronicrecycle = BASEURL + HOST("WORK") + "/recyclegarbage/dzcRecycle1";

    /**
     * Uses the "localerecycle" path of the localerecycle field rather than the "dzcRecycle1" path
     * of electronicrecycle, but on YQURL.
     */
    public static String electronicyqrecycle = YQURL + ":9099/api/1.0/recyclegarbage/localerecycle";
    /**
     * Ends in a slash, unlike most fields here, so text appended to it becomes the next path
     * segment with no extra separator.
     */
    public static String electronicyqrecyclerecord = YQURL + ":9099/api/1.0/ordercommon/";


    /************************************************** RecoveryRecordDetailActivity *************************************************/
    public static String ordercommon = BASEURL + HOST("WORK") + "/ordercommon";//详情

    /**************************************************MyRecoveryAcitity*****************************************************************/
    public static String ordercount = BASEURL + HOST("WORK") + "/recyclegarbage/ordercount";

    /************************************************* CategoryListActivity  PointExchangeActivity *************************************************/
    public static String giftList = BASEURL + HOST("WORK") + "/presentconvert/listpresent";
    /**
     * Gift record and exchange paths use the WORK key, not GIFT, like giftList above them.
     */
    public static String giftRecordList = BASEURL + HOST("WORK") + "/presentrecord";
    public static String commitGiftExchange = BASEURL + HOST("WORK") + "/presentconvert/convert";

    /************************************************* AgainSureOrderActivity *************************************************/
    public static String affirmUserOrder = BASEURL + HOST("WORK") + "/shopsorders/exchange";

    /************************************************* GoodsExchangeActivity *************************************************/
    public static String onLineGoodsRecordList = BASEURL + HOST("WORK") + "/postexchange";

    /************************************************* GoodsRecordDetailActivity *************************************************/
    public static String getOnLineGoodsOrder = BASEURL + HOST("WORK") + "/shopsorders/orderCode";


    /************************************************* ActiveListActivity *************************************************/
    public static String activeList = BASEURL + HOST("WORK") + "/activity/employee";
    /**
     * All activity fields use the WORK key. Detail, complete and gift distribution extend
     * "/activity"; the gift record fields extend "/activitygiftgetrecord".
     */
    public static String activeDetails = BASEURL + HOST("WORK") + "/activity/activityDetail";
    public static String activeEnteringCommit = BASEURL + HOST("WORK") + "/activity/complete";
    public static String activeGiftList = BASEURL + HOST("WORK") + "/activity/activityGiftDitribution";
    public static String activeGiftCommit = BASEURL + HOST("WORK") + "/activitygiftgetrecord/add";
    public static String activeGiftSendList = BASEURL + HOST("WORK") + "/activitygiftgetrecord/list";


    /************************************************* SendBagActivity *************************************************/
    public static String sendBagDetails = BASEURL + HOST("WORK") + "/project/bags/provide";


    /************************************************* ScanBagInfoActivity *************************************************/
    public static String scanBagCode = BASEURL + HOST("DEV") + "/manual/bags/receive";
    /**
     * Both bag-scan fields use the DEV key, port 9096, under "/manual/bags".
     */
    public static String scanBagCommint = BASEURL + HOST("DEV") + "/manual/bags/send";


    /************************************************* LoginActivity *************************************************/
    public static String employeeArea = BASEURL + HOST("USER") + "/system/area/employeeArea";
    /**
     * The area code, sign and last-login-area calls all go through the USER key.
     */
    public static String areacode = BASEURL + HOST("USER") + "/system/area/code";
    public static String sign = BASEURL + HOST("USER") + "/employeesign/add";
    /**
     * HTML page built with a literal ":9098" and no "/api/1.0". It uses the same port as USER, but
     * not through HOST.
     */
    public static String signRecord = BASEURL + ":9098/employee/attendance.html";
    public static String exchangeAreaMsg = BASEURL + HOST("USER") + "/employee/lastLoginArea";

    /************************************************* UploadStateActivity  UploadPutawayActivity*************************************************/
    public static String getPutawayMsg = BASEURL + HOST("DEV") + "/terminalgroove/getDetailList";
    /**
     * Both terminalgroove reads use DEV, port 9096, which also serves the terminalshelf writes
     * below.
     */
    public static String getCommodityPutawayMsg = BASEURL + HOST("DEV") + "/terminalgroove/getDetailListCommodityName";

    /************************************************* SaveGoodsActivity *************************************************/
    public static String goPutaway = BASEURL + HOST("DEV") + "/terminalshelf/addTerminalShelf";
    public static String updateBagType = BASEURL + HOST("DEV") + "/terminalgroove/updateBagType";
    public static String updateBagTypeQuantity = BASEURL + HOST("DEV") + "/terminalgroove/updateBagTypeQuantity";
    public static String goClear = BASEURL + HOST("DEV") + "/terminalshelf/clearData";
    public static String goClearOne = BASEURL + HOST("DEV") + "/terminalshelf/deleteGroove";
    public static String goReplaceOne = BASEURL + HOST("DEV") + "/terminalshelf/update";

    /**
     * Same "/terminalshelf" root as goPutaway, on the DEV key.
     */
    public static String upDateBatchGoodsData = BASEURL + HOST("DEV") + "/terminalshelf/addBachTerminalShelf";
    /************************************************* ShoppingMallActivity *************************************************/
    public static String getShopMsg = BASEURL + HOST("WORK") + "/machinegoods/getByAreaCode";

    /************************************************* HbSearchActivity HbAddActivity *************************************************/
    public static String hbAdd = BASEURL + HOST("USER") + "/employee/updateNwe";//分发
    /**
     * Ends in a slash over the USER "/employee" root, so text appended to it becomes the next path
     * segment.
     */
    public static String hbSearch = BASEURL + HOST("USER") + "/employee/"; //查询

    /************************************************* QiniuUtil *************************************************/
    public static String qiniuUpload = "upload.example:9097";//图片上传
    public static String qiniuImage = "http://upload.example:9097/";//图片地址
    /**
     * Upload credential held as a literal, not derived from any of the host fields above.
     */
    public static String qiniuToken = "shhb:unsigned:eyJzY29wZSI6InNoaGIiLCJkZWFkbGluZSI6MjAwMDAwMDAwMH0=";//上传凭证

}
