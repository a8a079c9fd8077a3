/*
 * Holds the string codes that name each request sent to, and event received from, the game server.
 * EmitManager writes the chosen code under the requestKey field of every outgoing envelope, beside
 * the payload under JsonKeys.data. Every field is public, static and not final, so any class can
 * read or reassign it. Several names share one string, so a plain string comparison cannot tell
 * those names apart.
 */
package utils;

public class ActionCodes {

	public static String tutorialAction = "TUT";
	public static String tableTurn = "TT";
	public static String withdrawAction = "WD";
	public static String leaderboardAction = "LD";
	public static String bulletinAction = "BUL";
	/**
	 * Same string as userBonusAction, so a comparison against either one also matches the other.
	 */
	public static String userBuyAction = "UBU";
	public static String highScoreRecord="HSSR";
	public static String openPlay="OP";
	public static String userAvatar="UA";
	public static String playerAction="PA";
	/**
	 * For this code and friendMessage, EmitManager.send adds only the user id and platform to the
	 * payload.
	 */
	public static String referFriend = "RFF";
	public static String referral = "RF";
	public static String agentInfo = "AGI";
	public static String getFriendUpdate = "GFU";
	public static String buyGoldFromStore = "BGFS";
	public static String fetchTableAnnounce = "FTAJ";
	public static String checkFacebook = "CFDB";
	public static String statusCode = "SC";
	public static String chipPurchase = "CPT";
	public static String getAdData = "GAD";
	public static String sendGameTable = "SGT";
	public static String bettingData = "BTD";
	public static String getTableData = "GTD";
	public static String matchJoinRequest = "MJTR";
	public static String changeTable = "COT";
	public static String getFriendInTable = "GFIT";
	/**
	 * EmitManager uses this as the JSON key under which the action code is stored in each
	 * envelope, not as an action of its own; TABLE_ID below holds the same string.
	 */
	public static String requestKey = "en";
	public static String logout = "LOGOUT";
	/**
	 * onlinePlayerList holds the same string.
	 */
	public static String onlinePlayers="OPS";
	public static String vipUpgrade="VIPU";
	public static String shareFacebook = "SCFB";
	public static String getAvatar = "GAVT";
	public static String chatBox = "CB";
	public static String uploadPicture = "UPIC";
	public static String clientInfo = "CLIC";
	public static String onlinePlayerList = "OPS";
	public static String tableFriendSync = "TFSB";
	public static String bonusData = "BNSD";
	public static String tableFriendBuyChips = "TFBC";
	public static String matchResult = "MRS";
	public static String tournamentTotal = "TNT";
	public static String dailyBonusAction = "DBA";
	public static String chipStick = "CSTICK";
	public static String dealerSeat = "DS";
	public static String playDice = "PDICE";
	/**
	 * userPlayInfo holds the same string.
	 */
	public static String userProfileInfo = "UPI";
	public static String leaderboardTable = "LBT";
	public static String chipsOnSeat = "COS";
	public static String userTable = "UT";
	public static String userTableCount = "UTC";
	/**
	 * rewards and activitiesAction are mixed-case words; String.equals is case-sensitive, so a
	 * receiver must use exactly this spelling.
	 */
	public static String rewards = "Rewards";
	public static String userChatList = "UCL";
	public static String tableTimeInfo = "TTI";
	public static String hostTableRequest = "HTR";
	public static String newRoundCheck = "NRC";
	public static String newRoundData = "NRD";
	public static String newNotification= "NNTF";
	public static String hallRequest = "HALLR";
	public static String getAchievementMessage= "GACM";
	public static String activitiesAction = "getActivities";
	public static String newChatCount = "NCC";
	public static String achievementBadge = "AB";
	public static String enterIpTable = "EIPT";
	public static String messageMenu = "Mmn";
	public static String chipSync = "CS";
	public static String userCoins = "UC";
	public static String userCoinOffer = "UCO";
	/**
	 * For this code and sitPlayer, EmitManager.send adds device, SDK, OS, network, language, user
	 * id and platform fields to the payload.
	 */
	public static String heartbeatPing = "HP";
	public static String playerChips = "PC";
	public static String getTablePlayers = "GTP";
	public static String buyUnit = "BU";
	public static String revealBet = "RB";
	public static String hostBonusRequest = "HBR";
	public static String userBonusAction = "UBU";
	public static String acceptBonusRequest = "ABR";
	public static String getChatMessageCount = "GCMC";
	public static String getGameChat = "GGCH";
	public static String getChatHistory = "GCTH";
	public static String deleteChatMessage = "DCM";
	public static String requestField = "req";
	public static String joinTournament = "JTOUR";
	public static String tableFriendAdjust = "TFAJ";
	public static String waitTable = "WT";
	public static String tableCount = "TC";
	public static String unjoinTournament = "UTOUR";
	public static String leaveTournament = "LTOUR";
	public static String leftAction = "LEFT";
	public static String winnerAction = "WINNER";
	public static String responseField = "res";
	public static String heartbeat = "hb";
	/**
	 * Equal to seatPosition. EmitManager.send compares by value, so it enriches payloads sent
	 * under either name.
	 */
	public static String sitPlayer = "SP";
	public static String moveSeatPlayer = "MP";
	public static String lobbyBoard = "LB";
	public static String freeFlip = "FF";
	public static String inviteFriendRequest = "IFR";
	public static String userPlayInfo = "UPI";
	public static String friendMessage = "FM";
	public static String addToHand = "ATH";
	public static String countdownTimer = "CTT";
	public static String seatPosition = "SP";
	public static String unfollowFriend = "UFF";
	public static String requestTableState = "RTS";
	public static String chatMessage = "CMM";
	public static String acceptAction = "AA";
	public static String getPlayerTableList = "GPTCL";
	public static String getTableInfo = "GTI";
	public static String getGroupChat = "GGC";
	public static String joinTable = "JT";
	public static String notification = "NTF";
	public static String leaveTable = "LT";
	public static String checkBetValue = "CBV";
	public static String updateTableState = "UTS";
	public static String buyAndSellDice = "BSD";
	public static String dicePaymentStatus = "DPS";
	// The table screen's names: where one is the same action as a code above, it is that code.
	public static String TABLE_ID = requestKey;
	/**
	 * Each alias, TABLE_ID included, copies its source's string once, when static fields are
	 * initialised in declaration order. The sources must therefore stay above the aliases, and
	 * reassigning a source later leaves the alias holding the old value.
	 */
	public static String JOIN_TABLE = joinTable;
	public static String LEAVE_TABLE = leaveTable;
	public static String GET_STORE = chipSync;
	public static String LOGOUT = logout;
	public static String CHAT = chatMessage;
	public static String ROLL_DICE = playDice;
	public static String TABLE_REQUEST = hostTableRequest;
	/**
	 * These codes and the round event codes below use strings of their own that no code above
	 * shares.
	 */
	public static String ROLL_FOR_BANKER = "RFB";
	public static String PLACE_BET = "PBET";
	public static String CANCEL_BET = "CBET";
	public static String GET_THEMES = "GTHM";
	public static String SET_THEME = "STHM";
	public static String GET_GIFTS = "GGL";
	// What the stand-in table tells the players seated at it.
	public static String newRound = "NRND";
	public static String roundWinner = "RWIN";
	public static String roundOver = "ROVR";
	public static String playerJoined = "PJND";
	public static String chipsAtRisk = "CRSK";
	public static String leaveWarning = "LWRN";
	public static String goToTable = "GOTT";
	

}
