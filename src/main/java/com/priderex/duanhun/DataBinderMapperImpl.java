/*
 * Maps the layout resource ids of this package to the data-binding classes built over an inflated
 * view, and maps view tags and binding-variable ids back to resource ids and names. getDataBinder
 * first turns a resource id into a local number from 1 to 120 through LAYOUT_IDS. It then requires
 * a tag on the view and calls one of three switch methods, picked by the block of 50 that the
 * number falls in. The matching case checks the tag against the expected "layout/<name>_0" string
 * and constructs the binding. getLayoutId walks the reverse path through InnerLayoutIdLookup, and
 * convertBrIdToString reads variable names from InnerBrLookup. Every table is static, filled once
 * during class initialization and only read afterwards.
 */
package com.priderex.duanhun;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.priderex.duanhun.databinding.ActivityForgetPswBinding;
import com.priderex.duanhun.databinding.ActivityFriendBlackListManageBinding;
import com.priderex.duanhun.databinding.ActivityGoldDialogBinding;
import com.priderex.duanhun.databinding.ActivityGoldNewBinding;
import com.priderex.duanhun.databinding.ActivityGoldPackageCreationBinding;
import com.priderex.duanhun.databinding.ActivityInviteFriendBinding;
import com.priderex.duanhun.databinding.ActivityKtvSearchSongBinding;
import com.priderex.duanhun.databinding.ActivityKtvSelectSongBinding;
import com.priderex.duanhun.databinding.ActivityKtvSongListBinding;
import com.priderex.duanhun.databinding.ActivityLocalMusicListBinding;
import com.priderex.duanhun.databinding.ActivityLogin2Binding;
import com.priderex.duanhun.databinding.ActivityLuckyMoneyCreationBinding;
import com.priderex.duanhun.databinding.ActivityLuckyMoneyDetailBinding;
import com.priderex.duanhun.databinding.ActivityAddBankCardBinding;
import com.priderex.duanhun.databinding.ActivityLuckyMoneySendBinding;
import com.priderex.duanhun.databinding.ActivityModifyPwdBinding;
import com.priderex.duanhun.databinding.ActivityMyDecorationBinding;
import com.priderex.duanhun.databinding.ActivityPublicChatHallAitFriendsBinding;
import com.priderex.duanhun.databinding.ActivityPublicChatHallSearchFriendsBinding;
import com.priderex.duanhun.databinding.ActivityRealLoveRankBindingImpl;
import com.priderex.duanhun.databinding.ActivityRegisterBindingImpl;
import com.priderex.duanhun.databinding.ActivityRoomSettingBinding;
import com.priderex.duanhun.databinding.TitleEditBinding;
import com.priderex.duanhun.databinding.TitleIndicatorBinding;
import com.priderex.duanhun.databinding.SettingsBinding;
import com.priderex.duanhun.databinding.TeamInfoBinding;
import com.priderex.duanhun.databinding.SearchBinding;
import com.priderex.duanhun.databinding.RefreshBinding;
import com.priderex.duanhun.databinding.FamilyCurrencyBindingImpl;
import com.priderex.duanhun.databinding.TeamNameBindingImpl;
import com.priderex.duanhun.databinding.RegisterBindingImpl;
import com.priderex.duanhun.databinding.TodaySelectBindingImpl;
import com.priderex.duanhun.databinding.GiftDialogBindingImpl;
import com.priderex.duanhun.databinding.CarDialogBindingImpl;
import com.priderex.duanhun.databinding.DialogBuyFloatScreenBindingImpl;
import com.priderex.duanhun.databinding.DialogBuyKeyBinding;
import com.priderex.duanhun.databinding.DialogGiftAllServiceBinding;
import com.priderex.duanhun.databinding.DialogGiftAllServiceLevelOneBinding;
import com.priderex.duanhun.databinding.DialogGiftAllServiceLevelThreeBinding;
import com.priderex.duanhun.databinding.DialogGiftAllServiceLevelTwoBinding;
import com.priderex.duanhun.databinding.ActivityAddMusicListBinding;
import com.priderex.duanhun.databinding.DialogGoldMoreBinding;
import com.priderex.duanhun.databinding.DialogKeyDeficiencyBinding;
import com.priderex.duanhun.databinding.DialogKtvCommitErrorBinding;
import com.priderex.duanhun.databinding.DialogKtvSelectSongBinding;
import com.priderex.duanhun.databinding.DialogLevelUpBindingImpl;
import com.priderex.duanhun.databinding.DialogMedalAllNotify4BindingImpl;
import com.priderex.duanhun.databinding.DialogMedalAllNotify5BindingImpl;
import com.priderex.duanhun.databinding.RoomMenuBindingImpl;
import com.priderex.duanhun.databinding.UserCardBindingImpl;
import com.priderex.duanhun.databinding.ChatRoomBindingImpl;
import com.priderex.duanhun.databinding.FragmentBoxHelpBinding;
import com.priderex.duanhun.databinding.FragmentBoxPrizeBinding;
import com.priderex.duanhun.databinding.FragmentBoxPrizeRecordBinding;
import com.priderex.duanhun.databinding.FragmentChatroomGameMainBinding;
import com.priderex.duanhun.databinding.FragmentFind2Binding;
import com.priderex.duanhun.databinding.FragmentFindBinding;
import com.priderex.duanhun.databinding.HomeFragmentBinding;
import com.priderex.duanhun.databinding.PersonalInfoBinding;
import com.priderex.duanhun.databinding.StatusRecyclerBinding;
import com.priderex.duanhun.databinding.StatusRecyclerListBinding;
import com.priderex.duanhun.databinding.MagicIndicatorPagerBinding;
import com.priderex.duanhun.databinding.FragmentRecyclerViewBindNoBgBinding;
import com.priderex.duanhun.databinding.FragmentRexylerviewBindBinding;
import com.priderex.duanhun.databinding.FragmentRoomCommonBinding;
import com.priderex.duanhun.databinding.FragmentRoomContributeBinding;
import com.priderex.duanhun.databinding.FragmentRoomContributeTabBinding;
import com.priderex.duanhun.databinding.ActivityAddTeamMemberBinding;
import com.priderex.duanhun.databinding.FragmentSmashDiamondEggBinding;
import com.priderex.duanhun.databinding.FragmentSmashEggBinding;
import com.priderex.duanhun.databinding.FragmentSuper1GiftBinding;
import com.priderex.duanhun.databinding.FragmentTeamListBinding;
import com.priderex.duanhun.databinding.FragmentUserMedalBindingImpl;
import com.priderex.duanhun.databinding.FragmentXrexylerviewBinding;
import com.priderex.duanhun.databinding.HeadFragmentHotBinding;
import com.priderex.duanhun.databinding.HeaderTeamCurrencyBillBinding;
import com.priderex.duanhun.databinding.ItemAddTeamMemberBinding;
import com.priderex.duanhun.databinding.ItemBgBinding;
import com.priderex.duanhun.databinding.ItemCarShopBinding;
import com.priderex.duanhun.databinding.ItemFindAdvBinding;
import com.priderex.duanhun.databinding.ItemFloatScreenShopBinding;
import com.priderex.duanhun.databinding.ItemHeadWearBinding;
import com.priderex.duanhun.databinding.ItemLuckyGreetingListBinding;
import com.priderex.duanhun.databinding.ItemLuckyMoneyDrawListBinding;
import com.priderex.duanhun.databinding.ItemLuckyMoneyMemberListBinding;
import com.priderex.duanhun.databinding.ItemMyBgBinding;
import com.priderex.duanhun.databinding.ItemMyHeadWearBinding;
import com.priderex.duanhun.databinding.ItemRoomThemeBinding;
import com.priderex.duanhun.databinding.ItemTeamListBinding;
import com.priderex.duanhun.databinding.ItemTeamMemberListBinding;
import com.priderex.duanhun.databinding.ItemTeamWeeklyBillTranscationRecordBinding;
import com.priderex.duanhun.databinding.ItemUserCarBinding;
import com.priderex.duanhun.databinding.ItemUserRankBinding;
import com.priderex.duanhun.databinding.LayoutAnchorUpgradeNotifyBinding;
import com.priderex.duanhun.databinding.ActivityAddTeamMemberSearchListBinding;
import com.priderex.duanhun.databinding.LayoutHomeNoticeBinding;
import com.priderex.duanhun.databinding.LayoutMasterOnlineNotifyBinding;
import com.priderex.duanhun.databinding.ListItemFindStarFamilyListBinding;
import com.priderex.duanhun.databinding.ListItemFriendBinding;
import com.priderex.duanhun.databinding.ListItemHomeHotNormalHeadBinding;
import com.priderex.duanhun.databinding.ListItemHomeHotNormalNewBinding;
import com.priderex.duanhun.databinding.ListItemKtvSearchBinding;
import com.priderex.duanhun.databinding.ListItemKtvSelectBinding;
import com.priderex.duanhun.databinding.ListItemKtvSongBinding;
import com.priderex.duanhun.databinding.ListItemMagicWallInfoBinding;
import com.priderex.duanhun.databinding.ListItemPriceBinding;
import com.priderex.duanhun.databinding.ListItemPriceRecordBinding;
import com.priderex.duanhun.databinding.ListItemRoomBlackBinding;
import com.priderex.duanhun.databinding.PopInfoMedalBindingImpl;
import com.priderex.duanhun.databinding.PopWinMedalBindingImpl;
import com.priderex.duanhun.databinding.WalletFragmentRedbagBinding;
import com.priderex.duanhun.databinding.ActivityAdolesOpenBinding;
import com.priderex.duanhun.databinding.ActivityAudiorecordBinding;
import com.priderex.duanhun.databinding.ActivityBillsBindingImpl;
import com.priderex.duanhun.databinding.ActivityBillsGiftBindingImpl;
import com.priderex.duanhun.databinding.ActivityBillsMagicBinding;
import com.priderex.duanhun.databinding.ActivityBinderBankCardBinding;
import com.priderex.duanhun.databinding.ActivityChatRoomBindingImpl;
import com.priderex.duanhun.databinding.ActivityCreateTeamMessageBinding;
import com.priderex.duanhun.databinding.ActivityDecorationStoreBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three tables in this class must agree for each layout: LAYOUT_IDS (resource id to local number),
 * the case labels of the getBinderForLayouts methods (local number to expected tag and binding
 * class), and InnerLayoutIdLookup (tag to resource id). Adding a layout takes a new constant, a
 * put in the static block, a case in the method whose block holds the new number, and a tag entry.
 * Without the put, getDataBinder returns null for that layout. Without the case, the block method
 * falls through to its own null. Without the tag entry, getLayoutId returns 0 for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource ids from R are large, scattered ints, so this table maps each one to a small local
   * number that a switch can branch on. It is sized for the 120 puts in the static block.
   * SparseIntArray.get yields 0 for a key that was never put. That is why local numbering starts
   * at 1, and why getDataBinder treats 0 as "not one of these layouts".
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(120);

  /**
   * Local numbers are assigned from 1 to 120 without gaps, in sorted order of the layout file
   * names. Their values matter beyond uniqueness, because getDataBinder picks the handling method
   * by (number - 1) / 50. For this constant that is (1 - 1) / 50 = 0, which selects
   * getBinderForLayouts1To50.
   */
  private static final int LAYOUT_ACTIVITYADDBANKCARD = 1;

  private static final int LAYOUT_ACTIVITYADDMUSICLIST = 2;

  private static final int LAYOUT_ACTIVITYADDTEAMMEMBER = 3;

  private static final int LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST = 4;

  private static final int LAYOUT_ACTIVITYADOLESOPEN = 5;

  private static final int LAYOUT_ACTIVITYAUDIORECORD = 6;

  private static final int LAYOUT_ACTIVITYBILLS = 7;

  private static final int LAYOUT_ACTIVITYBILLSGIFT = 8;

  private static final int LAYOUT_ACTIVITYBILLSMAGIC = 9;

  private static final int LAYOUT_ACTIVITYBINDERBANKCARD = 10;

  private static final int LAYOUT_ACTIVITYCHATROOM = 11;

  private static final int LAYOUT_ACTIVITYCREATETEAMMESSAGE = 12;

  private static final int LAYOUT_ACTIVITYDECORATIONSTORE = 13;

  private static final int LAYOUT_ACTIVITYFORGETPSW = 14;

  private static final int LAYOUT_ACTIVITYFRIENDBLACKLISTMANAGE = 15;

  private static final int LAYOUT_ACTIVITYGOLDDIALOG = 16;

  private static final int LAYOUT_ACTIVITYGOLDNEW = 17;

  private static final int LAYOUT_ACTIVITYGOLDPACKAGECREATION = 18;

  private static final int LAYOUT_ACTIVITYINVITEFRIEND = 19;

  private static final int LAYOUT_ACTIVITYKTVSEARCHSONG = 20;

  private static final int LAYOUT_ACTIVITYKTVSELECTSONG = 21;

  private static final int LAYOUT_ACTIVITYKTVSONGLIST = 22;

  private static final int LAYOUT_ACTIVITYLOCALMUSICLIST = 23;

  private static final int LAYOUT_ACTIVITYLOGIN2 = 24;

  private static final int LAYOUT_ACTIVITYLUCKYMONEYCREATION = 25;

  private static final int LAYOUT_ACTIVITYLUCKYMONEYDETAIL = 26;

  private static final int LAYOUT_ACTIVITYLUCKYMONEYSEND = 27;

  private static final int LAYOUT_ACTIVITYMODIFYPWD = 28;

  private static final int LAYOUT_ACTIVITYMYDECORATION = 29;

  private static final int LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS = 30;

  private static final int LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS = 31;

  private static final int LAYOUT_ACTIVITYREALLOVERANK = 32;

  private static final int LAYOUT_ACTIVITYREGISTER = 33;

  private static final int LAYOUT_ACTIVITYROOMSETTING = 34;

  /**
   * Number 35 ties the file activity_room_title_edit to TitleEditBinding in its case. Nothing in
   * either name links them, so this constant and its case are the only place to trace that
   * pairing.
   */
  private static final int LAYOUT_ACTIVITYROOMTITLEEDIT = 35;

  private static final int LAYOUT_ACTIVITYSELECTFRIEND = 36;

  private static final int LAYOUT_ACTIVITYSETTING = 37;

  private static final int LAYOUT_ACTIVITYTEAMMANAGEMENT = 38;

  private static final int LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST = 39;

  private static final int LAYOUT_ACTIVITYTEAMWEEKLYBILL = 40;

  private static final int LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH = 41;

  private static final int LAYOUT_ACTIVITYUPDATETEAMNAME = 42;

  private static final int LAYOUT_ACTIVITYVERIFYPHONE = 43;

  private static final int LAYOUT_ACTIVITYWITHDRAWBILLS = 44;

  /**
   * Numbers 1 to 44 cover the activity_ layouts. The dialog_ layouts start here at 45, and the
   * fragment_, head_, header_, item_, layout_, list_item_, pop_ and wallet_ groups follow. Each
   * group is still in name order, so a layout inserted alphabetically would shift every later
   * number and every case label after it.
   */
  private static final int LAYOUT_DIALOGBOTTOMGIFT = 45;

  private static final int LAYOUT_DIALOGBUYCAR = 46;

  private static final int LAYOUT_DIALOGBUYFLOATSCREEN = 47;

  private static final int LAYOUT_DIALOGBUYKEY = 48;

  private static final int LAYOUT_DIALOGGIFTALLSERVICE = 49;

  /**
   * Number 50 is the last one the first method handles, since (50 - 1) / 50 = 0. The next two
   * dialog constants, 51 and 52, give 1 and are handled by getBinderForLayouts51To100. The three
   * gift-service level layouts therefore sit in two different methods. Renumbering any of them
   * across 50 means moving its case as well.
   */
  private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELONE = 50;

  private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE = 51;

  private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELTWO = 52;

  private static final int LAYOUT_DIALOGGOLDMORE = 53;

  private static final int LAYOUT_DIALOGKEYDEFICIENCY = 54;

  private static final int LAYOUT_DIALOGKTVCOMMITERROR = 55;

  private static final int LAYOUT_DIALOGKTVSELECTSONG = 56;

  private static final int LAYOUT_DIALOGLEVELUP = 57;

  private static final int LAYOUT_DIALOGMEDALALLNOTIFY4 = 58;

  private static final int LAYOUT_DIALOGMEDALALLNOTIFY5 = 59;

  private static final int LAYOUT_DIALOGROOMMORE = 60;

  private static final int LAYOUT_DIALOGUSERINFO = 61;

  private static final int LAYOUT_FRAGMENTAVROOMGAME = 62;

  private static final int LAYOUT_FRAGMENTBOXHELP = 63;

  private static final int LAYOUT_FRAGMENTBOXPRIZE = 64;

  private static final int LAYOUT_FRAGMENTBOXPRIZERECORD = 65;

  private static final int LAYOUT_FRAGMENTCHATROOMGAMEMAIN = 66;

  private static final int LAYOUT_FRAGMENTFIND = 67;

  private static final int LAYOUT_FRAGMENTFIND2 = 68;

  private static final int LAYOUT_FRAGMENTMAIN = 69;

  private static final int LAYOUT_FRAGMENTME = 70;

  private static final int LAYOUT_FRAGMENTMYCAR = 71;

  private static final int LAYOUT_FRAGMENTMYFLOATSCREEN = 72;

  private static final int LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE = 73;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG = 74;

  private static final int LAYOUT_FRAGMENTREXYLERVIEWBIND = 75;

  private static final int LAYOUT_FRAGMENTROOMCOMMON = 76;

  private static final int LAYOUT_FRAGMENTROOMCONTRIBUTE = 77;

  private static final int LAYOUT_FRAGMENTROOMCONTRIBUTETAB = 78;

  private static final int LAYOUT_FRAGMENTSMASHDIAMONDEGG = 79;

  private static final int LAYOUT_FRAGMENTSMASHEGG = 80;

  private static final int LAYOUT_FRAGMENTSUPER1GIFT = 81;

  private static final int LAYOUT_FRAGMENTTEAMLIST = 82;

  private static final int LAYOUT_FRAGMENTUSERMEDAL = 83;

  private static final int LAYOUT_FRAGMENTXREXYLERVIEW = 84;

  /**
   * head_fragment_hot sorts before header_team_currency_bill because '_' comes before 'e' in
   * character order. That is why it takes 85 and the header layout takes 86.
   */
  private static final int LAYOUT_HEADFRAGMENTHOT = 85;

  private static final int LAYOUT_HEADERTEAMCURRENCYBILL = 86;

  private static final int LAYOUT_ITEMADDTEAMMEMBER = 87;

  private static final int LAYOUT_ITEMBG = 88;

  private static final int LAYOUT_ITEMCARSHOP = 89;

  private static final int LAYOUT_ITEMFINDADV = 90;

  private static final int LAYOUT_ITEMFLOATSCREENSHOP = 91;

  private static final int LAYOUT_ITEMHEADWEAR = 92;

  private static final int LAYOUT_ITEMLUCKYGREETINGLIST = 93;

  private static final int LAYOUT_ITEMLUCKYMONEYDRAWLIST = 94;

  private static final int LAYOUT_ITEMLUCKYMONEYMEMBERLIST = 95;

  private static final int LAYOUT_ITEMMYBG = 96;

  private static final int LAYOUT_ITEMMYHEADWEAR = 97;

  private static final int LAYOUT_ITEMROOMTHEME = 98;

  private static final int LAYOUT_ITEMTEAMLIST = 99;

  /**
   * Number 100 closes the second block, since (100 - 1) / 50 = 1. Its case, like every case from
   * 51 on, lives in getBinderForLayouts51To100.
   */
  private static final int LAYOUT_ITEMTEAMMEMBERLIST = 100;

  /**
   * Number 101 opens the third block, since (101 - 1) / 50 = 2. This constant and every later one
   * are handled by getBinderForLayouts101To120.
   */
  private static final int LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD = 101;

  private static final int LAYOUT_ITEMUSERCAR = 102;

  private static final int LAYOUT_ITEMUSERRANK = 103;

  private static final int LAYOUT_LAYOUTANCHORUPGRADENOTIFY = 104;

  private static final int LAYOUT_LAYOUTHOMENOTICE = 105;

  private static final int LAYOUT_LAYOUTMASTERONLINENOTIFY = 106;

  private static final int LAYOUT_LISTITEMFINDSTARFAMILYLIST = 107;

  private static final int LAYOUT_LISTITEMFRIEND = 108;

  private static final int LAYOUT_LISTITEMHOMEHOTNORMALHEAD = 109;

  private static final int LAYOUT_LISTITEMHOMEHOTNORMALNEW = 110;

  private static final int LAYOUT_LISTITEMKTVSEARCH = 111;

  private static final int LAYOUT_LISTITEMKTVSELECT = 112;

  private static final int LAYOUT_LISTITEMKTVSONG = 113;

  private static final int LAYOUT_LISTITEMMAGICWALLINFO = 114;

  private static final int LAYOUT_LISTITEMPRICE = 115;

  private static final int LAYOUT_LISTITEMPRICERECORD = 116;

  private static final int LAYOUT_LISTITEMROOMBLACK = 117;

  private static final int LAYOUT_POPINFOMEDAL = 118;

  private static final int LAYOUT_POPWINMEDAL = 119;

  /**
   * This is the highest number in use. The third block method actually receives any number from
   * 101 to 150, since (150 - 1) / 50 = 2. A layout numbered 151 would give 3, hit the default
   * branch in getDataBinder, and get null until a fourth case is added there.
   */
  private static final int LAYOUT_WALLETFRAGMENTREDBAG = 120;

  static {
    // This block runs once during class initialization, before any getDataBinder call can read the
    // table. Java runs static initializers in textual order, and the LAYOUT_IDS declaration sits
    // above, so the field already holds an empty SparseIntArray when these puts run. Each put keys
    // an R.layout id to one local constant. The id's value is assigned by the resource build and
    // is not fixed here.
    LAYOUT_IDS.put(R.layout.activity_add_bank_card, LAYOUT_ACTIVITYADDBANKCARD);
    LAYOUT_IDS.put(R.layout.activity_add_music_list, LAYOUT_ACTIVITYADDMUSICLIST);
    LAYOUT_IDS.put(R.layout.activity_add_team_member, LAYOUT_ACTIVITYADDTEAMMEMBER);
    LAYOUT_IDS.put(R.layout.activity_add_team_member_search_list, LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST);
    LAYOUT_IDS.put(R.layout.activity_adoles_open, LAYOUT_ACTIVITYADOLESOPEN);
    LAYOUT_IDS.put(R.layout.activity_audiorecord, LAYOUT_ACTIVITYAUDIORECORD);
    LAYOUT_IDS.put(R.layout.activity_bills, LAYOUT_ACTIVITYBILLS);
    LAYOUT_IDS.put(R.layout.activity_bills_gift, LAYOUT_ACTIVITYBILLSGIFT);
    LAYOUT_IDS.put(R.layout.activity_bills_magic, LAYOUT_ACTIVITYBILLSMAGIC);
    LAYOUT_IDS.put(R.layout.activity_binder_bank_card, LAYOUT_ACTIVITYBINDERBANKCARD);
    LAYOUT_IDS.put(R.layout.activity_chat_room, LAYOUT_ACTIVITYCHATROOM);
    LAYOUT_IDS.put(R.layout.activity_create_team_message, LAYOUT_ACTIVITYCREATETEAMMESSAGE);
    LAYOUT_IDS.put(R.layout.activity_decoration_store, LAYOUT_ACTIVITYDECORATIONSTORE);
    LAYOUT_IDS.put(R.layout.activity_forget_psw, LAYOUT_ACTIVITYFORGETPSW);
    LAYOUT_IDS.put(R.layout.activity_friend_black_list_manage, LAYOUT_ACTIVITYFRIENDBLACKLISTMANAGE);
    LAYOUT_IDS.put(R.layout.activity_gold_dialog, LAYOUT_ACTIVITYGOLDDIALOG);
    LAYOUT_IDS.put(R.layout.activity_gold_new, LAYOUT_ACTIVITYGOLDNEW);
    LAYOUT_IDS.put(R.layout.activity_gold_package_creation, LAYOUT_ACTIVITYGOLDPACKAGECREATION);
    LAYOUT_IDS.put(R.layout.activity_invite_friend, LAYOUT_ACTIVITYINVITEFRIEND);
    LAYOUT_IDS.put(R.layout.activity_ktv_search_song, LAYOUT_ACTIVITYKTVSEARCHSONG);
    LAYOUT_IDS.put(R.layout.activity_ktv_select_song, LAYOUT_ACTIVITYKTVSELECTSONG);
    LAYOUT_IDS.put(R.layout.activity_ktv_song_list, LAYOUT_ACTIVITYKTVSONGLIST);
    LAYOUT_IDS.put(R.layout.activity_local_music_list, LAYOUT_ACTIVITYLOCALMUSICLIST);
    LAYOUT_IDS.put(R.layout.activity_login2, LAYOUT_ACTIVITYLOGIN2);
    LAYOUT_IDS.put(R.layout.activity_lucky_money_creation, LAYOUT_ACTIVITYLUCKYMONEYCREATION);
    LAYOUT_IDS.put(R.layout.activity_lucky_money_detail, LAYOUT_ACTIVITYLUCKYMONEYDETAIL);
    LAYOUT_IDS.put(R.layout.activity_lucky_money_send, LAYOUT_ACTIVITYLUCKYMONEYSEND);
    LAYOUT_IDS.put(R.layout.activity_modify_pwd, LAYOUT_ACTIVITYMODIFYPWD);
    LAYOUT_IDS.put(R.layout.activity_my_decoration, LAYOUT_ACTIVITYMYDECORATION);
    LAYOUT_IDS.put(R.layout.activity_public_chat_hall_ait_friends, LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS);
    LAYOUT_IDS.put(R.layout.activity_public_chat_hall_search_friends, LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS);
    LAYOUT_IDS.put(R.layout.activity_real_love_rank, LAYOUT_ACTIVITYREALLOVERANK);
    LAYOUT_IDS.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    LAYOUT_IDS.put(R.layout.activity_room_setting, LAYOUT_ACTIVITYROOMSETTING);
    LAYOUT_IDS.put(R.layout.activity_room_title_edit, LAYOUT_ACTIVITYROOMTITLEEDIT);
    LAYOUT_IDS.put(R.layout.activity_select_friend, LAYOUT_ACTIVITYSELECTFRIEND);
    LAYOUT_IDS.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    LAYOUT_IDS.put(R.layout.activity_team_management, LAYOUT_ACTIVITYTEAMMANAGEMENT);
    LAYOUT_IDS.put(R.layout.activity_team_member_search_list, LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST);
    LAYOUT_IDS.put(R.layout.activity_team_weekly_bill, LAYOUT_ACTIVITYTEAMWEEKLYBILL);
    LAYOUT_IDS.put(R.layout.activity_team_weekly_bill_search, LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH);
    LAYOUT_IDS.put(R.layout.activity_update_team_name, LAYOUT_ACTIVITYUPDATETEAMNAME);
    LAYOUT_IDS.put(R.layout.activity_verify_phone, LAYOUT_ACTIVITYVERIFYPHONE);
    LAYOUT_IDS.put(R.layout.activity_withdraw_bills, LAYOUT_ACTIVITYWITHDRAWBILLS);
    // The first dialog_ entry, keyed to 45. From here on, the layout and its local number still
    // share a name in the constant, but several of the classes built in the cases do not.
    LAYOUT_IDS.put(R.layout.dialog_bottom_gift, LAYOUT_DIALOGBOTTOMGIFT);
    LAYOUT_IDS.put(R.layout.dialog_buy_car, LAYOUT_DIALOGBUYCAR);
    LAYOUT_IDS.put(R.layout.dialog_buy_float_screen, LAYOUT_DIALOGBUYFLOATSCREEN);
    LAYOUT_IDS.put(R.layout.dialog_buy_key, LAYOUT_DIALOGBUYKEY);
    LAYOUT_IDS.put(R.layout.dialog_gift_all_service, LAYOUT_DIALOGGIFTALLSERVICE);
    LAYOUT_IDS.put(R.layout.dialog_gift_all_service_level_one, LAYOUT_DIALOGGIFTALLSERVICELEVELONE);
    LAYOUT_IDS.put(R.layout.dialog_gift_all_service_level_three, LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE);
    LAYOUT_IDS.put(R.layout.dialog_gift_all_service_level_two, LAYOUT_DIALOGGIFTALLSERVICELEVELTWO);
    LAYOUT_IDS.put(R.layout.dialog_gold_more, LAYOUT_DIALOGGOLDMORE);
    LAYOUT_IDS.put(R.layout.dialog_key_deficiency, LAYOUT_DIALOGKEYDEFICIENCY);
    LAYOUT_IDS.put(R.layout.dialog_ktv_commit_error, LAYOUT_DIALOGKTVCOMMITERROR);
    LAYOUT_IDS.put(R.layout.dialog_ktv_select_song, LAYOUT_DIALOGKTVSELECTSONG);
    LAYOUT_IDS.put(R.layout.dialog_level_up, LAYOUT_DIALOGLEVELUP);
    // The trailing digit in dialog_medal_all_notify_4 and _5 is part of the file name. The tag
    // appends its own "_0" after it, giving "layout/dialog_medal_all_notify_4_0".
    LAYOUT_IDS.put(R.layout.dialog_medal_all_notify_4, LAYOUT_DIALOGMEDALALLNOTIFY4);
    LAYOUT_IDS.put(R.layout.dialog_medal_all_notify_5, LAYOUT_DIALOGMEDALALLNOTIFY5);
    LAYOUT_IDS.put(R.layout.dialog_room_more, LAYOUT_DIALOGROOMMORE);
    LAYOUT_IDS.put(R.layout.dialog_user_info, LAYOUT_DIALOGUSERINFO);
    // fragment_av_room_game, keyed to 62, opens the fragment_ group, which runs to
    // fragment_xrexylerview at 84.
    LAYOUT_IDS.put(R.layout.fragment_av_room_game, LAYOUT_FRAGMENTAVROOMGAME);
    LAYOUT_IDS.put(R.layout.fragment_box_help, LAYOUT_FRAGMENTBOXHELP);
    LAYOUT_IDS.put(R.layout.fragment_box_prize, LAYOUT_FRAGMENTBOXPRIZE);
    LAYOUT_IDS.put(R.layout.fragment_box_prize_record, LAYOUT_FRAGMENTBOXPRIZERECORD);
    LAYOUT_IDS.put(R.layout.fragment_chatroom_game_main, LAYOUT_FRAGMENTCHATROOMGAMEMAIN);
    LAYOUT_IDS.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    LAYOUT_IDS.put(R.layout.fragment_find_2, LAYOUT_FRAGMENTFIND2);
    LAYOUT_IDS.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    LAYOUT_IDS.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    LAYOUT_IDS.put(R.layout.fragment_my_car, LAYOUT_FRAGMENTMYCAR);
    LAYOUT_IDS.put(R.layout.fragment_my_float_screen, LAYOUT_FRAGMENTMYFLOATSCREEN);
    LAYOUT_IDS.put(R.layout.fragment_public_chat_hall_my_mesage, LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE);
    LAYOUT_IDS.put(R.layout.fragment_recycler_view_bind_no_bg, LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG);
    LAYOUT_IDS.put(R.layout.fragment_rexylerview_bind, LAYOUT_FRAGMENTREXYLERVIEWBIND);
    LAYOUT_IDS.put(R.layout.fragment_room_common, LAYOUT_FRAGMENTROOMCOMMON);
    LAYOUT_IDS.put(R.layout.fragment_room_contribute, LAYOUT_FRAGMENTROOMCONTRIBUTE);
    LAYOUT_IDS.put(R.layout.fragment_room_contribute_tab, LAYOUT_FRAGMENTROOMCONTRIBUTETAB);
    LAYOUT_IDS.put(R.layout.fragment_smash_diamond_egg, LAYOUT_FRAGMENTSMASHDIAMONDEGG);
    LAYOUT_IDS.put(R.layout.fragment_smash_egg, LAYOUT_FRAGMENTSMASHEGG);
    LAYOUT_IDS.put(R.layout.fragment_super1_gift, LAYOUT_FRAGMENTSUPER1GIFT);
    LAYOUT_IDS.put(R.layout.fragment_team_list, LAYOUT_FRAGMENTTEAMLIST);
    LAYOUT_IDS.put(R.layout.fragment_user_medal, LAYOUT_FRAGMENTUSERMEDAL);
    LAYOUT_IDS.put(R.layout.fragment_xrexylerview, LAYOUT_FRAGMENTXREXYLERVIEW);
    LAYOUT_IDS.put(R.layout.head_fragment_hot, LAYOUT_HEADFRAGMENTHOT);
    LAYOUT_IDS.put(R.layout.header_team_currency_bill, LAYOUT_HEADERTEAMCURRENCYBILL);
    LAYOUT_IDS.put(R.layout.item_add_team_member, LAYOUT_ITEMADDTEAMMEMBER);
    LAYOUT_IDS.put(R.layout.item_bg, LAYOUT_ITEMBG);
    LAYOUT_IDS.put(R.layout.item_car_shop, LAYOUT_ITEMCARSHOP);
    LAYOUT_IDS.put(R.layout.item_find_adv, LAYOUT_ITEMFINDADV);
    LAYOUT_IDS.put(R.layout.item_float_screen_shop, LAYOUT_ITEMFLOATSCREENSHOP);
    LAYOUT_IDS.put(R.layout.item_head_wear, LAYOUT_ITEMHEADWEAR);
    LAYOUT_IDS.put(R.layout.item_lucky_greeting_list, LAYOUT_ITEMLUCKYGREETINGLIST);
    LAYOUT_IDS.put(R.layout.item_lucky_money_draw_list, LAYOUT_ITEMLUCKYMONEYDRAWLIST);
    LAYOUT_IDS.put(R.layout.item_lucky_money_member_list, LAYOUT_ITEMLUCKYMONEYMEMBERLIST);
    LAYOUT_IDS.put(R.layout.item_my_bg, LAYOUT_ITEMMYBG);
    LAYOUT_IDS.put(R.layout.item_my_head_wear, LAYOUT_ITEMMYHEADWEAR);
    LAYOUT_IDS.put(R.layout.item_room_theme, LAYOUT_ITEMROOMTHEME);
    LAYOUT_IDS.put(R.layout.item_team_list, LAYOUT_ITEMTEAMLIST);
    LAYOUT_IDS.put(R.layout.item_team_member_list, LAYOUT_ITEMTEAMMEMBERLIST);
    LAYOUT_IDS.put(R.layout.item_team_weekly_bill_transcation_record, LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD);
    LAYOUT_IDS.put(R.layout.item_user_car, LAYOUT_ITEMUSERCAR);
    LAYOUT_IDS.put(R.layout.item_user_rank, LAYOUT_ITEMUSERRANK);
    LAYOUT_IDS.put(R.layout.layout_anchor_upgrade_notify, LAYOUT_LAYOUTANCHORUPGRADENOTIFY);
    LAYOUT_IDS.put(R.layout.layout_home_notice, LAYOUT_LAYOUTHOMENOTICE);
    LAYOUT_IDS.put(R.layout.layout_master_online_notify, LAYOUT_LAYOUTMASTERONLINENOTIFY);
    LAYOUT_IDS.put(R.layout.list_item_find_star_family_list, LAYOUT_LISTITEMFINDSTARFAMILYLIST);
    LAYOUT_IDS.put(R.layout.list_item_friend, LAYOUT_LISTITEMFRIEND);
    LAYOUT_IDS.put(R.layout.list_item_home_hot_normal_head, LAYOUT_LISTITEMHOMEHOTNORMALHEAD);
    LAYOUT_IDS.put(R.layout.list_item_home_hot_normal_new, LAYOUT_LISTITEMHOMEHOTNORMALNEW);
    LAYOUT_IDS.put(R.layout.list_item_ktv_search, LAYOUT_LISTITEMKTVSEARCH);
    LAYOUT_IDS.put(R.layout.list_item_ktv_select, LAYOUT_LISTITEMKTVSELECT);
    LAYOUT_IDS.put(R.layout.list_item_ktv_song, LAYOUT_LISTITEMKTVSONG);
    LAYOUT_IDS.put(R.layout.list_item_magic_wall_info, LAYOUT_LISTITEMMAGICWALLINFO);
    LAYOUT_IDS.put(R.layout.list_item_price, LAYOUT_LISTITEMPRICE);
    LAYOUT_IDS.put(R.layout.list_item_price_record, LAYOUT_LISTITEMPRICERECORD);
    LAYOUT_IDS.put(R.layout.list_item_room_black, LAYOUT_LISTITEMROOMBLACK);
    LAYOUT_IDS.put(R.layout.pop_info_medal, LAYOUT_POPINFOMEDAL);
    LAYOUT_IDS.put(R.layout.pop_win_medal, LAYOUT_POPWINMEDAL);
    // The block ends after 120 puts, with 120 distinct constants and 120 distinct layouts. Each
    // local number therefore names one layout, and the switch never has to choose between two.
    LAYOUT_IDS.put(R.layout.wallet_fragment_redbag, LAYOUT_WALLETFRAGMENTREDBAG);
  }

  private final ViewDataBinding getBinderForLayouts1To50(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Worked case: a view from activity_add_bank_card tagged "layout/activity_add_bank_card_0"
      // yields a new ActivityAddBankCardBinding, built from the same component and view. A view
      // tagged "layout/activity_bills_0" passed with this layout's id throws with "Received:
      // layout/activity_bills_0" in the message. The message therefore shows which tag the view
      // actually carried.
      case  LAYOUT_ACTIVITYADDBANKCARD: {
        if ("layout/activity_add_bank_card_0".equals(tag)) {
          return new ActivityAddBankCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_bank_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDMUSICLIST: {
        if ("layout/activity_add_music_list_0".equals(tag)) {
          return new ActivityAddMusicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDTEAMMEMBER: {
        if ("layout/activity_add_team_member_0".equals(tag)) {
          return new ActivityAddTeamMemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_team_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST: {
        if ("layout/activity_add_team_member_search_list_0".equals(tag)) {
          return new ActivityAddTeamMemberSearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_team_member_search_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADOLESOPEN: {
        if ("layout/activity_adoles_open_0".equals(tag)) {
          return new ActivityAdolesOpenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_adoles_open is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIORECORD: {
        if ("layout/activity_audiorecord_0".equals(tag)) {
          return new ActivityAudiorecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLS: {
        if ("layout/activity_bills_0".equals(tag)) {
          // The class built need not share the layout's name. The pairing exists only in this
          // case, so renaming either side means editing this line. Here activity_bills builds
          // ActivityBillsBindingImpl.
          return new ActivityBillsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLSGIFT: {
        if ("layout/activity_bills_gift_0".equals(tag)) {
          return new ActivityBillsGiftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLSMAGIC: {
        if ("layout/activity_bills_magic_0".equals(tag)) {
          return new ActivityBillsMagicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills_magic is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBINDERBANKCARD: {
        if ("layout/activity_binder_bank_card_0".equals(tag)) {
          return new ActivityBinderBankCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_binder_bank_card is invalid. Received: " + tag);
      }
      // activity_chat_room builds ActivityChatRoomBindingImpl. fragment_av_room_game, local number
      // 62, builds ChatRoomBindingImpl in the second method. The two class names differ only by
      // their prefix, so check which layout a change is meant for.
      case  LAYOUT_ACTIVITYCHATROOM: {
        if ("layout/activity_chat_room_0".equals(tag)) {
          return new ActivityChatRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATETEAMMESSAGE: {
        if ("layout/activity_create_team_message_0".equals(tag)) {
          return new ActivityCreateTeamMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_team_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDECORATIONSTORE: {
        if ("layout/activity_decoration_store_0".equals(tag)) {
          return new ActivityDecorationStoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGETPSW: {
        if ("layout/activity_forget_psw_0".equals(tag)) {
          return new ActivityForgetPswBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRIENDBLACKLISTMANAGE: {
        if ("layout/activity_friend_black_list_manage_0".equals(tag)) {
          return new ActivityFriendBlackListManageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_friend_black_list_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGOLDDIALOG: {
        if ("layout/activity_gold_dialog_0".equals(tag)) {
          return new ActivityGoldDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gold_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGOLDNEW: {
        if ("layout/activity_gold_new_0".equals(tag)) {
          return new ActivityGoldNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gold_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGOLDPACKAGECREATION: {
        if ("layout/activity_gold_package_creation_0".equals(tag)) {
          return new ActivityGoldPackageCreationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gold_package_creation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITEFRIEND: {
        if ("layout/activity_invite_friend_0".equals(tag)) {
          return new ActivityInviteFriendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_friend is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKTVSEARCHSONG: {
        if ("layout/activity_ktv_search_song_0".equals(tag)) {
          return new ActivityKtvSearchSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ktv_search_song is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKTVSELECTSONG: {
        if ("layout/activity_ktv_select_song_0".equals(tag)) {
          return new ActivityKtvSelectSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ktv_select_song is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKTVSONGLIST: {
        if ("layout/activity_ktv_song_list_0".equals(tag)) {
          return new ActivityKtvSongListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ktv_song_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCALMUSICLIST: {
        if ("layout/activity_local_music_list_0".equals(tag)) {
          return new ActivityLocalMusicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
      }
      // The digit in activity_login2 belongs to both the layout and the class name. The expected
      // tag is therefore "layout/activity_login2_0", with the "_0" suffix after the "2".
      case  LAYOUT_ACTIVITYLOGIN2: {
        if ("layout/activity_login2_0".equals(tag)) {
          return new ActivityLogin2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUCKYMONEYCREATION: {
        if ("layout/activity_lucky_money_creation_0".equals(tag)) {
          return new ActivityLuckyMoneyCreationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lucky_money_creation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUCKYMONEYDETAIL: {
        if ("layout/activity_lucky_money_detail_0".equals(tag)) {
          return new ActivityLuckyMoneyDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lucky_money_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUCKYMONEYSEND: {
        if ("layout/activity_lucky_money_send_0".equals(tag)) {
          return new ActivityLuckyMoneySendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lucky_money_send is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYPWD: {
        if ("layout/activity_modify_pwd_0".equals(tag)) {
          return new ActivityModifyPwdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYDECORATION: {
        if ("layout/activity_my_decoration_0".equals(tag)) {
          return new ActivityMyDecorationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS: {
        if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
          return new ActivityPublicChatHallAitFriendsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS: {
        if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
          return new ActivityPublicChatHallSearchFriendsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREALLOVERANK: {
        if ("layout/activity_real_love_rank_0".equals(tag)) {
          return new ActivityRealLoveRankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_real_love_rank is invalid. Received: " + tag);
      }
      // activity_register builds ActivityRegisterBindingImpl. activity_verify_phone, local number
      // 43 in this method, builds RegisterBindingImpl. The two classes have near-identical names
      // but are chosen by different tags.
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROOMSETTING: {
        if ("layout/activity_room_setting_0".equals(tag)) {
          return new ActivityRoomSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
      }
      // activity_room_title_edit builds TitleEditBinding, and activity_select_friend in the next
      // case builds TitleIndicatorBinding. To find which layout uses one of these classes, search
      // for the class name in these cases rather than for a matching layout name.
      case  LAYOUT_ACTIVITYROOMTITLEEDIT: {
        if ("layout/activity_room_title_edit_0".equals(tag)) {
          return new TitleEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_room_title_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTFRIEND: {
        if ("layout/activity_select_friend_0".equals(tag)) {
          return new TitleIndicatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
      }
      // activity_setting builds SettingsBinding, and activity_team_management below builds
      // TeamInfoBinding. Both tags still follow the layout name exactly; only the class name
      // departs from it.
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new SettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMMANAGEMENT: {
        if ("layout/activity_team_management_0".equals(tag)) {
          return new TeamInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_management is invalid. Received: " + tag);
      }
      // activity_team_member_search_list builds SearchBinding.
      // activity_add_team_member_search_list, local number 4, builds
      // ActivityAddTeamMemberSearchListBinding. The two search-list layouts are therefore matched
      // by different tags to unrelated class names.
      case  LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST: {
        if ("layout/activity_team_member_search_list_0".equals(tag)) {
          return new SearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_member_search_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMWEEKLYBILL: {
        if ("layout/activity_team_weekly_bill_0".equals(tag)) {
          return new RefreshBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_weekly_bill is invalid. Received: " + tag);
      }
      // activity_team_weekly_bill_search builds FamilyCurrencyBindingImpl, while
      // activity_team_weekly_bill above builds RefreshBinding. The two weekly-bill layouts share
      // no class, and activity_update_team_name next builds TeamNameBindingImpl.
      case  LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH: {
        if ("layout/activity_team_weekly_bill_search_0".equals(tag)) {
          return new FamilyCurrencyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_weekly_bill_search is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATETEAMNAME: {
        if ("layout/activity_update_team_name_0".equals(tag)) {
          return new TeamNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_team_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFYPHONE: {
        if ("layout/activity_verify_phone_0".equals(tag)) {
          return new RegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
      }
      // activity_withdraw_bills builds TodaySelectBindingImpl. Its name is unrelated to
      // activity_bills (local number 7), which builds ActivityBillsBindingImpl.
      case  LAYOUT_ACTIVITYWITHDRAWBILLS: {
        if ("layout/activity_withdraw_bills_0".equals(tag)) {
          return new TodaySelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_withdraw_bills is invalid. Received: " + tag);
      }
      // This is the first dialog case. dialog_bottom_gift builds GiftDialogBindingImpl and
      // dialog_buy_car builds CarDialogBindingImpl. dialog_buy_float_screen and dialog_buy_key
      // keep classes named after their layouts.
      case  LAYOUT_DIALOGBOTTOMGIFT: {
        if ("layout/dialog_bottom_gift_0".equals(tag)) {
          return new GiftDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYCAR: {
        if ("layout/dialog_buy_car_0".equals(tag)) {
          return new CarDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_car is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYFLOATSCREEN: {
        if ("layout/dialog_buy_float_screen_0".equals(tag)) {
          return new DialogBuyFloatScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_float_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYKEY: {
        if ("layout/dialog_buy_key_0".equals(tag)) {
          return new DialogBuyKeyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_key is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTALLSERVICE: {
        if ("layout/dialog_gift_all_service_0".equals(tag)) {
          return new DialogGiftAllServiceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
      }
      // This is the last case of the first block. Its siblings dialog_gift_all_service_level_three
      // and level_two are numbered 51 and 52, so their cases are in getBinderForLayouts51To100,
      // even though their layout names sort right after this one.
      case  LAYOUT_DIALOGGIFTALLSERVICELEVELONE: {
        if ("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
          return new DialogGiftAllServiceLevelOneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
      }
    }
    // Reached only for a number without a case in the switch. getDataBinder returns this null
    // unchanged, so its caller sees the same result as for a layout this mapper does not list at
    // all.
    return null;
  }

  /**
   * Handles local numbers 51 to 100, the block for which (number - 1) / 50 == 1. The tag check and
   * the IllegalArgumentException on a mismatch follow the same rule as in the first block. A null
   * tag never gets this far, because getDataBinder throws first.
   */
  private final ViewDataBinding getBinderForLayouts51To100(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Number 51, since (51 - 1) / 50 = 1. Here the first block ends in the middle of a group:
      // the level one layout stays in getBinderForLayouts1To50, while level three and level two
      // start this method.
      case  LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE: {
        if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
          return new DialogGiftAllServiceLevelThreeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTALLSERVICELEVELTWO: {
        if ("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
          return new DialogGiftAllServiceLevelTwoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGOLDMORE: {
        if ("layout/dialog_gold_more_0".equals(tag)) {
          return new DialogGoldMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gold_more is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGKEYDEFICIENCY: {
        if ("layout/dialog_key_deficiency_0".equals(tag)) {
          return new DialogKeyDeficiencyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_key_deficiency is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGKTVCOMMITERROR: {
        if ("layout/dialog_ktv_commit_error_0".equals(tag)) {
          return new DialogKtvCommitErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ktv_commit_error is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGKTVSELECTSONG: {
        if ("layout/dialog_ktv_select_song_0".equals(tag)) {
          return new DialogKtvSelectSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ktv_select_song is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLEVELUP: {
        if ("layout/dialog_level_up_0".equals(tag)) {
          return new DialogLevelUpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_level_up is invalid. Received: " + tag);
      }
      // The expected tag is "layout/dialog_medal_all_notify_4_0". The "_4" belongs to the file
      // name and the "_0" is the suffix every tag in this class carries. A view tagged only
      // "layout/dialog_medal_all_notify_4" therefore throws. The same holds for
      // dialog_medal_all_notify_5 and fragment_find_2.
      case  LAYOUT_DIALOGMEDALALLNOTIFY4: {
        if ("layout/dialog_medal_all_notify_4_0".equals(tag)) {
          return new DialogMedalAllNotify4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medal_all_notify_4 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMEDALALLNOTIFY5: {
        if ("layout/dialog_medal_all_notify_5_0".equals(tag)) {
          return new DialogMedalAllNotify5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_medal_all_notify_5 is invalid. Received: " + tag);
      }
      // dialog_room_more builds RoomMenuBindingImpl, and dialog_user_info builds
      // UserCardBindingImpl. Neither class takes its layout's name.
      case  LAYOUT_DIALOGROOMMORE: {
        if ("layout/dialog_room_more_0".equals(tag)) {
          return new RoomMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_room_more is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUSERINFO: {
        if ("layout/dialog_user_info_0".equals(tag)) {
          return new UserCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
      }
      // fragment_av_room_game builds ChatRoomBindingImpl. This is a different class from the
      // ActivityChatRoomBindingImpl that activity_chat_room (local number 11) builds in the first
      // block.
      case  LAYOUT_FRAGMENTAVROOMGAME: {
        if ("layout/fragment_av_room_game_0".equals(tag)) {
          return new ChatRoomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOXHELP: {
        if ("layout/fragment_box_help_0".equals(tag)) {
          return new FragmentBoxHelpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_help is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOXPRIZE: {
        if ("layout/fragment_box_prize_0".equals(tag)) {
          return new FragmentBoxPrizeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_prize is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOXPRIZERECORD: {
        if ("layout/fragment_box_prize_record_0".equals(tag)) {
          return new FragmentBoxPrizeRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_prize_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATROOMGAMEMAIN: {
        if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
          return new FragmentChatroomGameMainBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIND: {
        if ("layout/fragment_find_0".equals(tag)) {
          return new FragmentFindBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIND2: {
        if ("layout/fragment_find_2_0".equals(tag)) {
          return new FragmentFind2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find_2 is invalid. Received: " + tag);
      }
      // fragment_main builds HomeFragmentBinding, and fragment_me in the next case builds
      // PersonalInfoBinding. Neither class takes the layout's name.
      case  LAYOUT_FRAGMENTMAIN: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new HomeFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTME: {
        if ("layout/fragment_me_0".equals(tag)) {
          return new PersonalInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
      }
      // fragment_my_car builds StatusRecyclerBinding and fragment_my_float_screen builds
      // StatusRecyclerListBinding. The fragment_public_chat_hall_my_mesage layout after them
      // builds MagicIndicatorPagerBinding.
      case  LAYOUT_FRAGMENTMYCAR: {
        if ("layout/fragment_my_car_0".equals(tag)) {
          return new StatusRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYFLOATSCREEN: {
        if ("layout/fragment_my_float_screen_0".equals(tag)) {
          return new StatusRecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_float_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE: {
        if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
          return new MagicIndicatorPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
      }
      // fragment_recycler_view_bind_no_bg, fragment_rexylerview_bind and fragment_xrexylerview, at
      // local numbers 74, 75 and 84, are three separate layouts. Each has its own binding class
      // and tag, and each tag is matched only by its exact spelling.
      case  LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG: {
        if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
          return new FragmentRecyclerViewBindNoBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREXYLERVIEWBIND: {
        if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
          return new FragmentRexylerviewBindBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMCOMMON: {
        if ("layout/fragment_room_common_0".equals(tag)) {
          return new FragmentRoomCommonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_common is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMCONTRIBUTE: {
        if ("layout/fragment_room_contribute_0".equals(tag)) {
          return new FragmentRoomContributeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_contribute is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMCONTRIBUTETAB: {
        if ("layout/fragment_room_contribute_tab_0".equals(tag)) {
          return new FragmentRoomContributeTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_contribute_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSMASHDIAMONDEGG: {
        if ("layout/fragment_smash_diamond_egg_0".equals(tag)) {
          return new FragmentSmashDiamondEggBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smash_diamond_egg is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSMASHEGG: {
        if ("layout/fragment_smash_egg_0".equals(tag)) {
          return new FragmentSmashEggBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smash_egg is invalid. Received: " + tag);
      }
      // The "1" in fragment_super1_gift sits inside the name, so the tag reads
      // "layout/fragment_super1_gift_0". Only the final "_0" is the suffix.
      case  LAYOUT_FRAGMENTSUPER1GIFT: {
        if ("layout/fragment_super1_gift_0".equals(tag)) {
          return new FragmentSuper1GiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_super1_gift is invalid. Received: " + tag);
      }
      // fragment_team_list builds FragmentTeamListBinding, and item_team_list (local number 99,
      // later in this method) builds ItemTeamListBinding. The tags differ only in the prefix, so a
      // view inflated from one and passed with the other's layout id throws.
      case  LAYOUT_FRAGMENTTEAMLIST: {
        if ("layout/fragment_team_list_0".equals(tag)) {
          return new FragmentTeamListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_team_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERMEDAL: {
        if ("layout/fragment_user_medal_0".equals(tag)) {
          return new FragmentUserMedalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_medal is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTXREXYLERVIEW: {
        if ("layout/fragment_xrexylerview_0".equals(tag)) {
          return new FragmentXrexylerviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADFRAGMENTHOT: {
        if ("layout/head_fragment_hot_0".equals(tag)) {
          return new HeadFragmentHotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for head_fragment_hot is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERTEAMCURRENCYBILL: {
        if ("layout/header_team_currency_bill_0".equals(tag)) {
          return new HeaderTeamCurrencyBillBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_team_currency_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDTEAMMEMBER: {
        if ("layout/item_add_team_member_0".equals(tag)) {
          return new ItemAddTeamMemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_team_member is invalid. Received: " + tag);
      }
      // item_bg and item_my_bg, at 88 and 96, are distinct layouts with distinct classes and tags.
      // So are item_head_wear and item_my_head_wear, at 92 and 97.
      case  LAYOUT_ITEMBG: {
        if ("layout/item_bg_0".equals(tag)) {
          return new ItemBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARSHOP: {
        if ("layout/item_car_shop_0".equals(tag)) {
          return new ItemCarShopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFINDADV: {
        if ("layout/item_find_adv_0".equals(tag)) {
          return new ItemFindAdvBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_find_adv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFLOATSCREENSHOP: {
        if ("layout/item_float_screen_shop_0".equals(tag)) {
          return new ItemFloatScreenShopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_float_screen_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHEADWEAR: {
        if ("layout/item_head_wear_0".equals(tag)) {
          return new ItemHeadWearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLUCKYGREETINGLIST: {
        if ("layout/item_lucky_greeting_list_0".equals(tag)) {
          return new ItemLuckyGreetingListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lucky_greeting_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLUCKYMONEYDRAWLIST: {
        if ("layout/item_lucky_money_draw_list_0".equals(tag)) {
          return new ItemLuckyMoneyDrawListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lucky_money_draw_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLUCKYMONEYMEMBERLIST: {
        if ("layout/item_lucky_money_member_list_0".equals(tag)) {
          return new ItemLuckyMoneyMemberListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lucky_money_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYBG: {
        if ("layout/item_my_bg_0".equals(tag)) {
          return new ItemMyBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYHEADWEAR: {
        if ("layout/item_my_head_wear_0".equals(tag)) {
          return new ItemMyHeadWearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMROOMTHEME: {
        if ("layout/item_room_theme_0".equals(tag)) {
          return new ItemRoomThemeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_room_theme is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEAMLIST: {
        if ("layout/item_team_list_0".equals(tag)) {
          return new ItemTeamListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_list is invalid. Received: " + tag);
      }
      // Number 100, the last case here. Number 101, item_team_weekly_bill_transcation_record, is
      // handled by getBinderForLayouts101To120, although its name sorts directly after this one.
      case  LAYOUT_ITEMTEAMMEMBERLIST: {
        if ("layout/item_team_member_list_0".equals(tag)) {
          return new ItemTeamMemberListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_member_list is invalid. Received: " + tag);
      }
    }
    // As in the first block, only a number with no case here reaches this line. Every number from
    // 51 to 100 has a case, so a null from here would mean the local number and the case labels no
    // longer agree.
    return null;
  }

  /**
   * Handles local numbers 101 to 120, the numbers for which (number - 1) / 50 == 2. getDataBinder
   * sends every number from 101 up to 150 here. Cases for layouts numbered 121 to 150 can
   * therefore be added to this method without touching the block switch.
   */
  private final ViewDataBinding getBinderForLayouts101To120(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // First case of this block, since (101 - 1) / 50 = 2. The tag repeats the layout name
      // exactly as it stands, followed by "_0".
      case  LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD: {
        if ("layout/item_team_weekly_bill_transcation_record_0".equals(tag)) {
          return new ItemTeamWeeklyBillTranscationRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_weekly_bill_transcation_record is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERCAR: {
        if ("layout/item_user_car_0".equals(tag)) {
          return new ItemUserCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_car is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERRANK: {
        if ("layout/item_user_rank_0".equals(tag)) {
          return new ItemUserRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_rank is invalid. Received: " + tag);
      }
      // In "layout/layout_anchor_upgrade_notify_0", the first "layout" is the tag's fixed prefix
      // and the second begins the file name. Both must be present for the match to succeed.
      case  LAYOUT_LAYOUTANCHORUPGRADENOTIFY: {
        if ("layout/layout_anchor_upgrade_notify_0".equals(tag)) {
          return new LayoutAnchorUpgradeNotifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_anchor_upgrade_notify is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHOMENOTICE: {
        if ("layout/layout_home_notice_0".equals(tag)) {
          return new LayoutHomeNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMASTERONLINENOTIFY: {
        if ("layout/layout_master_online_notify_0".equals(tag)) {
          return new LayoutMasterOnlineNotifyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_master_online_notify is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMFINDSTARFAMILYLIST: {
        if ("layout/list_item_find_star_family_list_0".equals(tag)) {
          return new ListItemFindStarFamilyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_find_star_family_list is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMFRIEND: {
        if ("layout/list_item_friend_0".equals(tag)) {
          return new ListItemFriendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOMEHOTNORMALHEAD: {
        if ("layout/list_item_home_hot_normal_head_0".equals(tag)) {
          return new ListItemHomeHotNormalHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_home_hot_normal_head is invalid. Received: " + tag);
      }
      // list_item_home_hot_normal_head and list_item_home_hot_normal_new, at 109 and 110, differ
      // only in the last word. Each tag accepts only its own view.
      case  LAYOUT_LISTITEMHOMEHOTNORMALNEW: {
        if ("layout/list_item_home_hot_normal_new_0".equals(tag)) {
          return new ListItemHomeHotNormalNewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_home_hot_normal_new is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMKTVSEARCH: {
        if ("layout/list_item_ktv_search_0".equals(tag)) {
          return new ListItemKtvSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ktv_search is invalid. Received: " + tag);
      }
      // list_item_ktv_select is one of three select layouts with separate classes.
      // dialog_ktv_select_song (56) builds DialogKtvSelectSongBinding, and
      // activity_ktv_select_song (21) builds ActivityKtvSelectSongBinding.
      case  LAYOUT_LISTITEMKTVSELECT: {
        if ("layout/list_item_ktv_select_0".equals(tag)) {
          return new ListItemKtvSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ktv_select is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMKTVSONG: {
        if ("layout/list_item_ktv_song_0".equals(tag)) {
          return new ListItemKtvSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ktv_song is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAGICWALLINFO: {
        if ("layout/list_item_magic_wall_info_0".equals(tag)) {
          return new ListItemMagicWallInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_magic_wall_info is invalid. Received: " + tag);
      }
      // list_item_price and list_item_price_record, at 115 and 116, have tags that differ only by
      // the "_record" part. Each check rejects the other's view.
      case  LAYOUT_LISTITEMPRICE: {
        if ("layout/list_item_price_0".equals(tag)) {
          return new ListItemPriceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_price is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPRICERECORD: {
        if ("layout/list_item_price_record_0".equals(tag)) {
          return new ListItemPriceRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMROOMBLACK: {
        if ("layout/list_item_room_black_0".equals(tag)) {
          return new ListItemRoomBlackBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_room_black is invalid. Received: " + tag);
      }
      // pop_info_medal and pop_win_medal build PopInfoMedalBindingImpl and PopWinMedalBindingImpl.
      // These are the only Impl classes constructed in this block.
      case  LAYOUT_POPINFOMEDAL: {
        if ("layout/pop_info_medal_0".equals(tag)) {
          return new PopInfoMedalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_info_medal is invalid. Received: " + tag);
      }
      case  LAYOUT_POPWINMEDAL: {
        if ("layout/pop_win_medal_0".equals(tag)) {
          return new PopWinMedalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_win_medal is invalid. Received: " + tag);
      }
      // Number 120, the last layout. A layout appended after it would get 121, and its case would
      // go directly below this one in the same method.
      case  LAYOUT_WALLETFRAGMENTREDBAG: {
        if ("layout/wallet_fragment_redbag_0".equals(tag)) {
          return new WalletFragmentRedbagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wallet_fragment_redbag is invalid. Received: " + tag);
      }
    }
    // Reached for a number from 101 to 150 that has no case. Today that means 121 to 150, and
    // LAYOUT_IDS produces none of those.
    return null;
  }

  /**
   * Builds the binding for a single root view. The resource id is first mapped to a local number,
   * and an unknown id returns null without reading the view at all. For a known id the view must
   * carry a tag. The block method for that number then constructs the binding, or throws if the
   * tag does not match the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and no constant is 0. A 0 here therefore
    // means the layout belongs to none of the 120 entries.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and passed to the block method. A null tag throws RuntimeException
      // here rather than IllegalArgumentException in the case, so the two exceptions tell a
      // missing tag apart from a wrong one.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Local ids are handled in blocks of 50, one lookup method per block
      switch((localizedLayoutId - 1) / 50) {
        // Worked numbers for the block rule: 1 and 50 give 0, 51 and 100 give 1, and 101 and 120
        // give 2. Subtracting 1 first keeps 50 and 100 at the end of their blocks; without it, 50
        // / 50 would be 1 and 50 would open the next block.
        case 0:
          return getBinderForLayouts1To50(component, view, localizedLayoutId, tag);
        case 1:
          return getBinderForLayouts51To100(component, view, localizedLayoutId, tag);
        case 2:
          return getBinderForLayouts101To120(component, view, localizedLayoutId, tag);
        // Any local number from 1 to 150 gives 0, 1 or 2, so this branch is reached only for 151
        // or more. The break then falls through to return null.
        default:
          break;
      }
    }
    // This null covers both a layout missing from LAYOUT_IDS and a number that no case in its
    // block handled.
    return null;
  }

  /**
   * Variant that receives several views instead of one root. A null or empty array returns null
   * before any lookup. For a registered layout, only views[0] is read, and it must carry a tag or
   * RuntimeException is thrown. Every path that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id lookup as in the single-view method, with 0 again meaning the layout is not
    // registered here.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The other elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag such as "layout/item_bg_0" to the resource id R.layout.item_bg,
   * through InnerLayoutIdLookup. It returns 0 both for null and for a tag absent from the table,
   * the same value LAYOUT_IDS yields for "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here, before the lookup, also means a null tag never triggers initialization of
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static block, so all 120
    // entries are filled on the first call rather than when this class loads. get returns a boxed
    // Integer, which is null for an unknown tag. The check before unboxing keeps that case from
    // throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup, for example 1 to "userInfo"
   * and 0 to "_all". An id with no entry, such as 29 or a negative number, gets null from
   * SparseArray.get, which is returned as is. getLayoutId, by contrast, substitutes 0.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding two new mapper instances on each call. Nothing is cached here, so
   * repeated calls return distinct list and mapper objects. The capacity of 2 matches the two add
   * calls that follow.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Both dependencies are written with fully qualified names because each class is also called
    // DataBinderMapperImpl, and importing either would clash with this class's own simple name.
    // The first comes from the data-binding library's base adapters package, the second from a
    // package outside this one.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.priderex.xchat_android_library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder for the binding-variable names. Java initializes a nested static class on its
   * first active use, so this table is built only when convertBrIdToString first runs, not when
   * the outer class loads. The capacity of 30 leaves room for the 29 ids from 0 through 28.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // Ids run contiguously from 0 to 28, with one name each. No id is reused, so a lookup never
      // depends on the order of these puts.
      sKeys.put(0, "_all");
      sKeys.put(1, "userInfo");
      sKeys.put(2, "rankInfo");
      sKeys.put(3, "musicInfo");
      sKeys.put(4, "roomInfo");
      sKeys.put(5, "redPacketInfo");
      sKeys.put(6, "attachment");
      sKeys.put(7, "isUserSelf");
      sKeys.put(8, "chatRoomMessage");
      sKeys.put(9, "giftBean");
      sKeys.put(10, "listHot");
      sKeys.put(11, "homeHotBean");
      sKeys.put(12, "carInfo");
      sKeys.put(13, "bgInfo");
      sKeys.put(14, "hasAnimationEffect");
      sKeys.put(15, "magicInfo");
      sKeys.put(16, "memberInfo");
      sKeys.put(17, "visible");
      // "viewmodel" at 18 and "viewModel" at 25 differ only in case and are separate ids. Each id
      // returns only its own spelling.
      sKeys.put(18, "viewmodel");
      sKeys.put(19, "prizeRecord");
      sKeys.put(20, "click");
      sKeys.put(21, "teamInfo");
      sKeys.put(22, "isExper");
      sKeys.put(23, "transactionRecordInfo");
      sKeys.put(24, "headWearInfo");
      sKeys.put(25, "viewModel");
      sKeys.put(26, "isLimit");
      sKeys.put(27, "position");
      // Id 28 is the highest. Any id above it, or below 0, has no entry and maps to null.
      sKeys.put(28, "isSelf");
    }
  }

  /**
   * Tag-to-resource-id table, read only by getLayoutId. Each key is the same "layout/<name>_0"
   * literal that the matching case compares against. Each value is the same R.layout id that
   * LAYOUT_IDS maps to a local number. A tag found here therefore leads back through LAYOUT_IDS to
   * the case that accepts it. The initial capacity of 120 equals the number of entries.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(120);

    static {
      // R is written with its package name here, but it is the same class the outer static block
      // uses unqualified, since both refer to R in this class's own package.
      sKeys.put("layout/activity_add_bank_card_0", com.priderex.duanhun.R.layout.activity_add_bank_card);
      sKeys.put("layout/activity_add_music_list_0", com.priderex.duanhun.R.layout.activity_add_music_list);
      sKeys.put("layout/activity_add_team_member_0", com.priderex.duanhun.R.layout.activity_add_team_member);
      sKeys.put("layout/activity_add_team_member_search_list_0", com.priderex.duanhun.R.layout.activity_add_team_member_search_list);
      sKeys.put("layout/activity_adoles_open_0", com.priderex.duanhun.R.layout.activity_adoles_open);
      sKeys.put("layout/activity_audiorecord_0", com.priderex.duanhun.R.layout.activity_audiorecord);
      sKeys.put("layout/activity_bills_0", com.priderex.duanhun.R.layout.activity_bills);
      sKeys.put("layout/activity_bills_gift_0", com.priderex.duanhun.R.layout.activity_bills_gift);
      sKeys.put("layout/activity_bills_magic_0", com.priderex.duanhun.R.layout.activity_bills_magic);
      sKeys.put("layout/activity_binder_bank_card_0", com.priderex.duanhun.R.layout.activity_binder_bank_card);
      sKeys.put("layout/activity_chat_room_0", com.priderex.duanhun.R.layout.activity_chat_room);
      sKeys.put("layout/activity_create_team_message_0", com.priderex.duanhun.R.layout.activity_create_team_message);
      sKeys.put("layout/activity_decoration_store_0", com.priderex.duanhun.R.layout.activity_decoration_store);
      sKeys.put("layout/activity_forget_psw_0", com.priderex.duanhun.R.layout.activity_forget_psw);
      sKeys.put("layout/activity_friend_black_list_manage_0", com.priderex.duanhun.R.layout.activity_friend_black_list_manage);
      sKeys.put("layout/activity_gold_dialog_0", com.priderex.duanhun.R.layout.activity_gold_dialog);
      sKeys.put("layout/activity_gold_new_0", com.priderex.duanhun.R.layout.activity_gold_new);
      sKeys.put("layout/activity_gold_package_creation_0", com.priderex.duanhun.R.layout.activity_gold_package_creation);
      sKeys.put("layout/activity_invite_friend_0", com.priderex.duanhun.R.layout.activity_invite_friend);
      sKeys.put("layout/activity_ktv_search_song_0", com.priderex.duanhun.R.layout.activity_ktv_search_song);
      sKeys.put("layout/activity_ktv_select_song_0", com.priderex.duanhun.R.layout.activity_ktv_select_song);
      sKeys.put("layout/activity_ktv_song_list_0", com.priderex.duanhun.R.layout.activity_ktv_song_list);
      sKeys.put("layout/activity_local_music_list_0", com.priderex.duanhun.R.layout.activity_local_music_list);
      sKeys.put("layout/activity_login2_0", com.priderex.duanhun.R.layout.activity_login2);
      sKeys.put("layout/activity_lucky_money_creation_0", com.priderex.duanhun.R.layout.activity_lucky_money_creation);
      sKeys.put("layout/activity_lucky_money_detail_0", com.priderex.duanhun.R.layout.activity_lucky_money_detail);
      sKeys.put("layout/activity_lucky_money_send_0", com.priderex.duanhun.R.layout.activity_lucky_money_send);
      sKeys.put("layout/activity_modify_pwd_0", com.priderex.duanhun.R.layout.activity_modify_pwd);
      sKeys.put("layout/activity_my_decoration_0", com.priderex.duanhun.R.layout.activity_my_decoration);
      sKeys.put("layout/activity_public_chat_hall_ait_friends_0", com.priderex.duanhun.R.layout.activity_public_chat_hall_ait_friends);
      sKeys.put("layout/activity_public_chat_hall_search_friends_0", com.priderex.duanhun.R.layout.activity_public_chat_hall_search_friends);
      sKeys.put("layout/activity_real_love_rank_0", com.priderex.duanhun.R.layout.activity_real_love_rank);
      sKeys.put("layout/activity_register_0", com.priderex.duanhun.R.layout.activity_register);
      sKeys.put("layout/activity_room_setting_0", com.priderex.duanhun.R.layout.activity_room_setting);
      sKeys.put("layout/activity_room_title_edit_0", com.priderex.duanhun.R.layout.activity_room_title_edit);
      sKeys.put("layout/activity_select_friend_0", com.priderex.duanhun.R.layout.activity_select_friend);
      sKeys.put("layout/activity_setting_0", com.priderex.duanhun.R.layout.activity_setting);
      sKeys.put("layout/activity_team_management_0", com.priderex.duanhun.R.layout.activity_team_management);
      sKeys.put("layout/activity_team_member_search_list_0", com.priderex.duanhun.R.layout.activity_team_member_search_list);
      sKeys.put("layout/activity_team_weekly_bill_0", com.priderex.duanhun.R.layout.activity_team_weekly_bill);
      sKeys.put("layout/activity_team_weekly_bill_search_0", com.priderex.duanhun.R.layout.activity_team_weekly_bill_search);
      sKeys.put("layout/activity_update_team_name_0", com.priderex.duanhun.R.layout.activity_update_team_name);
      sKeys.put("layout/activity_verify_phone_0", com.priderex.duanhun.R.layout.activity_verify_phone);
      sKeys.put("layout/activity_withdraw_bills_0", com.priderex.duanhun.R.layout.activity_withdraw_bills);
      sKeys.put("layout/dialog_bottom_gift_0", com.priderex.duanhun.R.layout.dialog_bottom_gift);
      sKeys.put("layout/dialog_buy_car_0", com.priderex.duanhun.R.layout.dialog_buy_car);
      sKeys.put("layout/dialog_buy_float_screen_0", com.priderex.duanhun.R.layout.dialog_buy_float_screen);
      sKeys.put("layout/dialog_buy_key_0", com.priderex.duanhun.R.layout.dialog_buy_key);
      sKeys.put("layout/dialog_gift_all_service_0", com.priderex.duanhun.R.layout.dialog_gift_all_service);
      sKeys.put("layout/dialog_gift_all_service_level_one_0", com.priderex.duanhun.R.layout.dialog_gift_all_service_level_one);
      sKeys.put("layout/dialog_gift_all_service_level_three_0", com.priderex.duanhun.R.layout.dialog_gift_all_service_level_three);
      sKeys.put("layout/dialog_gift_all_service_level_two_0", com.priderex.duanhun.R.layout.dialog_gift_all_service_level_two);
      sKeys.put("layout/dialog_gold_more_0", com.priderex.duanhun.R.layout.dialog_gold_more);
      sKeys.put("layout/dialog_key_deficiency_0", com.priderex.duanhun.R.layout.dialog_key_deficiency);
      sKeys.put("layout/dialog_ktv_commit_error_0", com.priderex.duanhun.R.layout.dialog_ktv_commit_error);
      sKeys.put("layout/dialog_ktv_select_song_0", com.priderex.duanhun.R.layout.dialog_ktv_select_song);
      sKeys.put("layout/dialog_level_up_0", com.priderex.duanhun.R.layout.dialog_level_up);
      // The key for dialog_medal_all_notify_4 ends in "_4_0". Dropping the "_0" would make
      // getLayoutId return 0 for a correctly tagged view.
      sKeys.put("layout/dialog_medal_all_notify_4_0", com.priderex.duanhun.R.layout.dialog_medal_all_notify_4);
      sKeys.put("layout/dialog_medal_all_notify_5_0", com.priderex.duanhun.R.layout.dialog_medal_all_notify_5);
      sKeys.put("layout/dialog_room_more_0", com.priderex.duanhun.R.layout.dialog_room_more);
      sKeys.put("layout/dialog_user_info_0", com.priderex.duanhun.R.layout.dialog_user_info);
      // The key fragment_av_room_game leads to local number 62 through LAYOUT_IDS, and from there
      // to the case that builds ChatRoomBindingImpl.
      sKeys.put("layout/fragment_av_room_game_0", com.priderex.duanhun.R.layout.fragment_av_room_game);
      sKeys.put("layout/fragment_box_help_0", com.priderex.duanhun.R.layout.fragment_box_help);
      sKeys.put("layout/fragment_box_prize_0", com.priderex.duanhun.R.layout.fragment_box_prize);
      sKeys.put("layout/fragment_box_prize_record_0", com.priderex.duanhun.R.layout.fragment_box_prize_record);
      sKeys.put("layout/fragment_chatroom_game_main_0", com.priderex.duanhun.R.layout.fragment_chatroom_game_main);
      sKeys.put("layout/fragment_find_0", com.priderex.duanhun.R.layout.fragment_find);
      sKeys.put("layout/fragment_find_2_0", com.priderex.duanhun.R.layout.fragment_find_2);
      sKeys.put("layout/fragment_main_0", com.priderex.duanhun.R.layout.fragment_main);
      sKeys.put("layout/fragment_me_0", com.priderex.duanhun.R.layout.fragment_me);
      sKeys.put("layout/fragment_my_car_0", com.priderex.duanhun.R.layout.fragment_my_car);
      sKeys.put("layout/fragment_my_float_screen_0", com.priderex.duanhun.R.layout.fragment_my_float_screen);
      sKeys.put("layout/fragment_public_chat_hall_my_mesage_0", com.priderex.duanhun.R.layout.fragment_public_chat_hall_my_mesage);
      sKeys.put("layout/fragment_recycler_view_bind_no_bg_0", com.priderex.duanhun.R.layout.fragment_recycler_view_bind_no_bg);
      sKeys.put("layout/fragment_rexylerview_bind_0", com.priderex.duanhun.R.layout.fragment_rexylerview_bind);
      sKeys.put("layout/fragment_room_common_0", com.priderex.duanhun.R.layout.fragment_room_common);
      sKeys.put("layout/fragment_room_contribute_0", com.priderex.duanhun.R.layout.fragment_room_contribute);
      sKeys.put("layout/fragment_room_contribute_tab_0", com.priderex.duanhun.R.layout.fragment_room_contribute_tab);
      sKeys.put("layout/fragment_smash_diamond_egg_0", com.priderex.duanhun.R.layout.fragment_smash_diamond_egg);
      sKeys.put("layout/fragment_smash_egg_0", com.priderex.duanhun.R.layout.fragment_smash_egg);
      sKeys.put("layout/fragment_super1_gift_0", com.priderex.duanhun.R.layout.fragment_super1_gift);
      sKeys.put("layout/fragment_team_list_0", com.priderex.duanhun.R.layout.fragment_team_list);
      sKeys.put("layout/fragment_user_medal_0", com.priderex.duanhun.R.layout.fragment_user_medal);
      sKeys.put("layout/fragment_xrexylerview_0", com.priderex.duanhun.R.layout.fragment_xrexylerview);
      sKeys.put("layout/head_fragment_hot_0", com.priderex.duanhun.R.layout.head_fragment_hot);
      sKeys.put("layout/header_team_currency_bill_0", com.priderex.duanhun.R.layout.header_team_currency_bill);
      sKeys.put("layout/item_add_team_member_0", com.priderex.duanhun.R.layout.item_add_team_member);
      sKeys.put("layout/item_bg_0", com.priderex.duanhun.R.layout.item_bg);
      sKeys.put("layout/item_car_shop_0", com.priderex.duanhun.R.layout.item_car_shop);
      sKeys.put("layout/item_find_adv_0", com.priderex.duanhun.R.layout.item_find_adv);
      sKeys.put("layout/item_float_screen_shop_0", com.priderex.duanhun.R.layout.item_float_screen_shop);
      sKeys.put("layout/item_head_wear_0", com.priderex.duanhun.R.layout.item_head_wear);
      sKeys.put("layout/item_lucky_greeting_list_0", com.priderex.duanhun.R.layout.item_lucky_greeting_list);
      sKeys.put("layout/item_lucky_money_draw_list_0", com.priderex.duanhun.R.layout.item_lucky_money_draw_list);
      sKeys.put("layout/item_lucky_money_member_list_0", com.priderex.duanhun.R.layout.item_lucky_money_member_list);
      sKeys.put("layout/item_my_bg_0", com.priderex.duanhun.R.layout.item_my_bg);
      sKeys.put("layout/item_my_head_wear_0", com.priderex.duanhun.R.layout.item_my_head_wear);
      sKeys.put("layout/item_room_theme_0", com.priderex.duanhun.R.layout.item_room_theme);
      sKeys.put("layout/item_team_list_0", com.priderex.duanhun.R.layout.item_team_list);
      sKeys.put("layout/item_team_member_list_0", com.priderex.duanhun.R.layout.item_team_member_list);
      sKeys.put("layout/item_team_weekly_bill_transcation_record_0", com.priderex.duanhun.R.layout.item_team_weekly_bill_transcation_record);
      sKeys.put("layout/item_user_car_0", com.priderex.duanhun.R.layout.item_user_car);
      sKeys.put("layout/item_user_rank_0", com.priderex.duanhun.R.layout.item_user_rank);
      sKeys.put("layout/layout_anchor_upgrade_notify_0", com.priderex.duanhun.R.layout.layout_anchor_upgrade_notify);
      sKeys.put("layout/layout_home_notice_0", com.priderex.duanhun.R.layout.layout_home_notice);
      sKeys.put("layout/layout_master_online_notify_0", com.priderex.duanhun.R.layout.layout_master_online_notify);
      sKeys.put("layout/list_item_find_star_family_list_0", com.priderex.duanhun.R.layout.list_item_find_star_family_list);
      sKeys.put("layout/list_item_friend_0", com.priderex.duanhun.R.layout.list_item_friend);
      sKeys.put("layout/list_item_home_hot_normal_head_0", com.priderex.duanhun.R.layout.list_item_home_hot_normal_head);
      sKeys.put("layout/list_item_home_hot_normal_new_0", com.priderex.duanhun.R.layout.list_item_home_hot_normal_new);
      sKeys.put("layout/list_item_ktv_search_0", com.priderex.duanhun.R.layout.list_item_ktv_search);
      sKeys.put("layout/list_item_ktv_select_0", com.priderex.duanhun.R.layout.list_item_ktv_select);
      sKeys.put("layout/list_item_ktv_song_0", com.priderex.duanhun.R.layout.list_item_ktv_song);
      sKeys.put("layout/list_item_magic_wall_info_0", com.priderex.duanhun.R.layout.list_item_magic_wall_info);
      sKeys.put("layout/list_item_price_0", com.priderex.duanhun.R.layout.list_item_price);
      sKeys.put("layout/list_item_price_record_0", com.priderex.duanhun.R.layout.list_item_price_record);
      sKeys.put("layout/list_item_room_black_0", com.priderex.duanhun.R.layout.list_item_room_black);
      sKeys.put("layout/pop_info_medal_0", com.priderex.duanhun.R.layout.pop_info_medal);
      sKeys.put("layout/pop_win_medal_0", com.priderex.duanhun.R.layout.pop_win_medal);
      // Last of 120 entries. A layout missing from this table but present in LAYOUT_IDS and in a
      // case still gets its binding from getDataBinder, yet getLayoutId returns 0 for its tag.
      // Both directions must therefore be updated together.
      sKeys.put("layout/wallet_fragment_redbag_0", com.priderex.duanhun.R.layout.wallet_fragment_redbag);
    }
  }
}
