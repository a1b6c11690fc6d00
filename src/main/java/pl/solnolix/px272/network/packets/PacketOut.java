/*
 * Builds outgoing protocol packets, each a header plus an optional set of typed fields. Every
 * nested subclass passes its command and transaction id to a PacketOut constructor, optionally
 * with a list of extra field types. The base registers that list, recomputes the size, and then
 * the subclass constructor writes a value into each listed field. formPacket must be called last:
 * it stores the CRC computed over the fields written so far and returns the bytes. Layout, storage
 * and CRC logic live in PacketHeader, which these classes call into.
 */
package pl.solnolix.px272.network.packets;

import android.util.Log;

import java.util.ArrayList;

import pl.solnolix.px272.network.Command;
import pl.solnolix.px272.network.CommandControl;
import pl.solnolix.px272.network.packets.PacketField.Type;

/**
 * This is class representing outgoing packets. Generating specific packets are created by static classes
 */
public class PacketOut extends PacketHeader
{
	/**
	 * Public constant with no reader in this class; other code reads it through
	 * PacketOut.HEADER_LENGTH.
	 */
	public static final int	HEADER_LENGTH	= 12;
	public static final String LOG_TAG = "PacketOut";
	private Command command;
	private int transactionId;
	private int currentPacketLength;
	private boolean isBroadcastPacket = false;
	private int numberOfResends = 0;	
	
	/**
	 * Constructor for packets with payload fields: the list names which field types the packet
	 * carries, and each subclass fills exactly those types right after this returns.
	 */
	public PacketOut(Command command, int transactionId,ArrayList<PacketField.Type> typeArrayList)
	{
		// The header is created with 0 as its third argument; the real field set is only added
		// below.
		super(command, transactionId, 0);
		this.transactionId = transactionId;
		// The field list is registered before invalidateSize, so whatever size it recomputes
		// already includes the added fields.
		updateFieldsList(typeArrayList);
		invalidateSize();
	}
	
	/**
	 * Calling this before the subclass has written every field would seal a CRC over incomplete
	 * data, and any later put leaves the stored CRC stale until formPacket runs again.
	 */
	public byte[] formPacket()
	{
		putCRCToPacket();
		return getByteArray();
	}
	
	/**
	 * Calculates CRC of the packet and puts it into the CRC field.
	 */
	public void putCRCToPacket()
	{
		// The CRC value from calculateCrc is written into the packet's own CRC32 field, so that
		// field's bytes are set only when this runs.
		putValueToByteBuffer(PacketField.Type.CRC32, calculateCrc());
	}
	
	/**
	 * Constructor for header-only packets: no extra field types are registered, so the packet
	 * holds just what PacketHeader builds for the command and transaction id.
	 */
	public PacketOut(Command command,int transactionId)
	{
		super(command, transactionId, 0);
		this.transactionId = transactionId;
		invalidateSize();	
	}

	
	/**
	 * Header-only request; the command alone tells the receiver what is asked, and the many
	 * classes below built the same way differ only in the Command they pass.
	 */
	public static class PacketPing extends PacketOut{
		public PacketPing(int transactionId) {
			super(Command.SP_CMD_PING, transactionId);
		}
	}
	
	public static class PacketDiscovery extends PacketOut{
		public PacketDiscovery(int transactionId) {
			// The helper is static because it must run before super returns, as its result is the
			// constructor argument.
			super(Command.SP_CMD_DISCOVERY, transactionId,createAdditionalFields());
			// Writes zero into BRAND_ID as a long, so the long overload of putValueToByteBuffer is
			// chosen rather than the int one used by most other fields.
			putValueToByteBuffer(Type.BRAND_ID,0L);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.BRAND_ID);
			return fieldsList;
		}
	}

	public static class PacketSceneInfo extends PacketOut {
		public PacketSceneInfo(int transactionId) {
			super(Command.SP_CMD_GET_SCENES_INFO, transactionId);
		}
	}

	public static class PacketMoviesInfo extends PacketOut {
		public PacketMoviesInfo(int transactionId) {
			super(Command.SP_CMD_GET_MOVIES_INFO, transactionId);
		}
	}

	public static class PacketProgramsInfo extends PacketOut {
		public PacketProgramsInfo(int transactionId) {
			super(Command.SP_CMD_GET_PROGRAMS_INFO, transactionId);
		}
	}

	public static class PacketStatusesInfo extends PacketOut {
		public PacketStatusesInfo(int transactionId) {
			super(Command.SP_CMD_GET_STATUS_INFO, transactionId);
		}
	}

	/**
	 * Join, exit and get subscription below are all header-only, told apart only by their Command
	 * values.
	 */
	public static class PacketJoinSubscription extends PacketOut {
		public PacketJoinSubscription(int transactionId) {
			super(Command.SP_CMD_JOIN_SUBSCRIBTION, transactionId);
		}
	}

	public static class PacketExitSubscription extends PacketOut {
		public PacketExitSubscription(int transactionId) {
			super(Command.SP_CMD_EXIT_SUBSCRIPTION, transactionId);
		}
	}

	public static class PacketGetSubscription extends PacketOut {
		public PacketGetSubscription(int transactionId) {
			super(Command.SP_CMD_GET_SUBSCRIPTION, transactionId);
		}
	}

	/**
	 * Login carries brand id, user name and password; the two constructors differ only in the
	 * password form, picking the putPassword overload for a String or a ready MD5 byte array.
	 */
	public static class PacketLogin extends PacketOut {
		public PacketLogin(int transactionId, String username, String password) {
			super(Command.SP_CMD_LOGIN, transactionId, createAdditionalFields());
			putValueToByteBuffer(Type.BRAND_ID,0L);
			putString(Type.USER_NAME,username);
			putPassword(password);
		}
		
		/**
		 * For callers that already hold the password digest, so the plain-text password need not
		 * be kept to log in again.
		 */
		public PacketLogin(int transactionId, String username, byte[] passwordMD5value) {
			super(Command.SP_CMD_LOGIN, transactionId, createAdditionalFields());
			putValueToByteBuffer(Type.BRAND_ID,0L);
			putString(Type.USER_NAME,username);
			putPassword(passwordMD5value);
		}
		
		/**
		 * The list must name every field the constructors write; a put into a type missing from
		 * this list has no registered slot to go to.
		 */
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.BRAND_ID);
			fieldsList.add(Type.USER_NAME);
			fieldsList.add(Type.USER_PASSWORD);
			return fieldsList;
		}
	}
	
	/**
	 * The next three file queries share one FILE_NAME field and differ only in their Command: user
	 * config size, file size and file hash.
	 */
	public static class PacketGetConfigFileSize extends PacketOut {
		public PacketGetConfigFileSize(String filename, int transactionId) {
			super(Command.SP_CMD_GET_USER_CONFIG_SIZE, transactionId, createAdditionalFields());
			putString(Type.FILE_NAME, filename);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FILE_NAME);
			return fieldsList;
		}
	}

	public static class PacketGetFileSize extends PacketOut {
		public PacketGetFileSize(String filename, int transactionId) {
			super(Command.SP_CMD_GET_FILE_SIZE, transactionId,createAdditionalFields());
			putString(Type.FILE_NAME,filename);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FILE_NAME);
			return fieldsList;
		}
	}

	public static class PacketGetFileMD5 extends PacketOut {
		public PacketGetFileMD5(String filename, int transactionId) {
			super(Command.SP_CMD_GET_FILE_HASH, transactionId,createAdditionalFields());
			putString(Type.FILE_NAME,filename);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FILE_NAME);
			return fieldsList;
		}
	}

	/**
	 * Requests one numbered part of a file; callers fetch a whole file by sending this once per
	 * part number with the same name.
	 */
	public static class PacketGetFile extends PacketOut {
		public PacketGetFile(String filename, int partnum, int transactionId) {
			super(Command.SP_CMD_GET_FILE_PACKET, transactionId,createAdditionalFields());
			putString(Type.FILE_NAME,filename);
			putValueToByteBuffer(Type.FILE_PART_NUM,partnum);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FILE_NAME);
			fieldsList.add(Type.FILE_PART_NUM);
			return fieldsList;
		}
	}

	/**
	 * Same layout as PacketGetFile, with filename and part number, but sent under the user-config
	 * command.
	 */
	public static class PacketGetConfigFile extends PacketOut {
		public PacketGetConfigFile(String filename, int partnum, int transactionId) {
			super(Command.SP_CMD_GET_USER_CONFIG, transactionId,createAdditionalFields());
			putString(Type.FILE_NAME,filename);
			putValueToByteBuffer(Type.FILE_PART_NUM,partnum);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FILE_NAME);
			fieldsList.add(Type.FILE_PART_NUM);
			return fieldsList;
		}
	}

	/**
	 * Uploads one part of a file; data must not be null, since data.length is read before anything
	 * is written.
	 */
	public static class PacketSendFile extends PacketOut {
		public PacketSendFile(String filename, int partnum, byte[] data, int transactionId) {
			super(Command.SP_CMD_SEND_FILE_PACKET, transactionId,createAdditionalFields());
			putString(Type.FILE_NAME,filename);
			putValueToByteBuffer(Type.FILE_PART_NUM,partnum);
			// DATA_LENGTH is taken from the array itself, so it always matches FILE_DATA: for a
			// 512-byte chunk, 512 is written here and then the 512 bytes follow.
			putValueToByteBuffer(Type.DATA_LENGTH,data.length);
			putByteArrayToBuffer(Type.FILE_DATA,data);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FILE_NAME);
			fieldsList.add(Type.FILE_PART_NUM);
			fieldsList.add(Type.DATA_LENGTH);
			fieldsList.add(Type.FILE_DATA);
			return fieldsList;
		}
	}

	/**
	 * Sends a control action with two integer arguments.
	 */
	public static class PacketControlElement extends PacketOut {
		public PacketControlElement(CommandControl command, int arg1, int arg2, int transactionId) {
			super(Command.SP_CMD_CONTROL, transactionId,createAdditionalFields());
			// The enum's ordinal is what goes on the wire, so reordering or inserting
			// CommandControl constants changes the number sent for every action after the change.
			putValueToByteBuffer(PacketField.Type.CONTROL_CMD,command.ordinal());
			putValueToByteBuffer(PacketField.Type.CONTROL_ARG1,arg1);
			putValueToByteBuffer(PacketField.Type.CONTROL_ARG2,arg2);
		}
		
		/**
		 * Two-argument form for actions that need one argument; CONTROL_ARG2 is still present in
		 * the packet and carries 0.
		 */
		public PacketControlElement(CommandControl command, int arg1, int transactionId) {
			this(command, arg1, 0, transactionId);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(PacketField.Type.CONTROL_CMD);
			fieldsList.add(PacketField.Type.CONTROL_ARG1);
			fieldsList.add(PacketField.Type.CONTROL_ARG2);
			return fieldsList;
		}
	}

	/**
	 * Enters live mode for one zone with a scene array and a rise time.
	 */
	public static class PacketLivemodeOn extends PacketOut {
		public PacketLivemodeOn(int zoneNumber, int[] sceneArray, int riseTime, int transactionId) {
			super(Command.SP_CMD_LIVEMODE_ON, transactionId,createAdditionalFields());
			putValueToByteBuffer(PacketField.Type.ZONE_NUMBER,zoneNumber);
			// The int array goes through putArrayToBuffer, not putValueToByteBuffer, so how its
			// length is sized and encoded depends on the SCENE_ARRAY field handling in the base.
			putArrayToBuffer(Type.SCENE_ARRAY,sceneArray);
			putValueToByteBuffer(Type.RISE_TIME,riseTime);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.ZONE_NUMBER);
			fieldsList.add(Type.SCENE_ARRAY);
			fieldsList.add(Type.RISE_TIME);
			return fieldsList;
		}
	}

	/**
	 * Leaves live mode; only the fall time is sent.
	 */
	public static class PacketLivemodeOff extends PacketOut {
		public PacketLivemodeOff(int fallTime, int transactionId) {
			super(Command.SP_CMD_LIVEMODE_OFF, transactionId,createAdditionalFields());
			putValueToByteBuffer(Type.FALL_TIME,fallTime);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.FALL_TIME);
			return fieldsList;
		}
	}

	/**
	 * Saves a scene under the given id, with one scene entry per zone in zoneScenes, written
	 * through the same array path as live mode.
	 */
	public static class PacketSaveScene extends PacketOut {
		public PacketSaveScene(int sceneNumber, int[] zoneScenes, int transactionId) {
			super(Command.SP_CMD_SAVE_SCENE, transactionId,createAdditionalFields());
			putValueToByteBuffer(Type.SCENE_ID,sceneNumber);
			putArrayToBuffer(Type.SCENE_ARRAY,zoneScenes);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.SCENE_ID);
			fieldsList.add(Type.SCENE_ARRAY);
			return fieldsList;
		}
	}

	public static class PacketGetProgramInfo extends PacketOut {
		public PacketGetProgramInfo(int programNumber, int[] relays, int transactionId) {
			super(Command.SP_CMD_GET_PROGRAMS_INFO, transactionId,createAdditionalFields());
			Log.e(LOG_TAG ,"PacketGetProgramInfo need to be written first");
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			return null;
		}
	}

	public static class PacketGetSceneInfo extends PacketOut {
		public PacketGetSceneInfo(int sceneNumber, int[] relays, int transactionId) {
			super(Command.SP_CMD_GET_SCENES_INFO, transactionId,createAdditionalFields());
			Log.e(LOG_TAG ,"PacketGetSceneInfo need to be written first");
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			return null;
		}
	}

	public static class PacketGetMaskInfo extends PacketOut {
		public PacketGetMaskInfo(int maskNumber, int[] relays, int transactionId) {
			super(Command.SP_CMD_GET_MASKS_INFO, transactionId,createAdditionalFields());
			Log.e(LOG_TAG ,"PacketGetMaskInfo need to be written first");
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			return null;
		}
	}

	public static class PacketGetInputsInfo extends PacketOut {
		public PacketGetInputsInfo(int inputNumber, int[] relays, int transactionId) {
			super(Command.SP_CMD_GET_INPUTS_INFO, transactionId,createAdditionalFields());
			Log.e(LOG_TAG ,"PacketGetInputsInfo need to be written first");
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			return null;
		}
	}
	
	public static class PacketGetStatusInfo extends PacketOut {
		public PacketGetStatusInfo(int transactionId) {
			super(Command.SP_CMD_GET_STATUS_INFO, transactionId);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			return null;
		}
	}
	
	public static class PacketGetZonesMasters extends PacketOut {
		public PacketGetZonesMasters(int transactionId) {
			super(Command.SP_CMD_GET_ZONES_MASTERS, transactionId);
			Log.e(LOG_TAG ,"PacketGetStatusInfo need to be written first");
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			return null;
		}
	}
	
	/**
	 * The next three status queries each carry a single id field, scene, program or movie, and
	 * differ only in that field and command.
	 */
	public static class PacketGetSceneStatus extends PacketOut {
		public PacketGetSceneStatus(int sceneNum,int transactionId) {
			super(Command.SP_CMD_GET_SCENE_STATUS, transactionId,createAdditionalFields());
			putValueToByteBuffer(Type.SCENE_ID,sceneNum);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.SCENE_ID);
			return fieldsList;
		}
	}

	public static class PacketGetProgramStatus extends PacketOut {
		public PacketGetProgramStatus(int programNum,int transactionId) {
			super(Command.SP_CMD_GET_PROGRAM_STATUS, transactionId,createAdditionalFields());
			putValueToByteBuffer(Type.PROGRAM_ID,programNum);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.PROGRAM_ID);
			return fieldsList;
		}
	}

	public static class PacketGetMovieStatus extends PacketOut {
		public PacketGetMovieStatus(int movieNum,int transactionId) {
			super(Command.SP_CMD_GET_MOVIE_STATUS, transactionId,createAdditionalFields());
			putValueToByteBuffer(Type.MOVIE_NUM,movieNum);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.MOVIE_NUM);
			return fieldsList;
		}
	}
	
	/**
	 * Reads one time-event configuration, picked by its id.
	 */
	public static class PacketGetTimeEventConfig extends PacketOut{
		public PacketGetTimeEventConfig(int timeEventConfigId, int transactionId)
		{
			super(Command.SP_CMD_GET_TIME_EVENT_CONFIG, transactionId,createAdditionalFields());
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_CONFIG_ID, timeEventConfigId);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.TIME_EVENT_CONFIG_ID);
			return fieldsList;
		}
	}

	/**
	 * Writes a full time-event configuration; minutes come as a raw byte array while every other
	 * part is an int.
	 */
	public static class PacketSetTimeEventConfig extends PacketOut{
		public PacketSetTimeEventConfig(int timeEventConfigId,byte[] minutes, int hours, int dayOfMonth, int month, int year, int dayOfWeek, int checkFlag,  int transactionId) 
		{
			// The writes below follow the same order as createAdditionalFields, id first and check
			// flag last.
			super(Command.SP_CMD_SET_TIME_EVENT_CONFIG, transactionId,createAdditionalFields());
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_CONFIG_ID, timeEventConfigId);
			putByteArrayToBuffer(PacketField.Type.TIME_EVENT_MINUTES, minutes);
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_HOURS, hours);
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_DAY_OF_MONTH, dayOfMonth);
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_MONTH, month);
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_YEAR, year);
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_DAY_OF_WEEK, dayOfWeek);
			putValueToByteBuffer(PacketField.Type.TIME_EVENT_CHECK_FLAG, checkFlag);
		}
		
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.TIME_EVENT_CONFIG_ID);
			fieldsList.add(Type.TIME_EVENT_MINUTES);
			fieldsList.add(Type.TIME_EVENT_HOURS);
			fieldsList.add(Type.TIME_EVENT_DAY_OF_MONTH);
			fieldsList.add(Type.TIME_EVENT_MONTH);
			fieldsList.add(Type.TIME_EVENT_YEAR);
			fieldsList.add(Type.TIME_EVENT_DAY_OF_WEEK);
			fieldsList.add(Type.TIME_EVENT_CHECK_FLAG);
			return fieldsList;
		}
	}
	
	/**
	 * Looks up a user's index by name; unlike login, no brand id is sent, only the user name.
	 */
	public static class PacketGetUserIndex extends PacketOut{
		public PacketGetUserIndex(int transactionId, String userName)
		{
			super(Command.SP_CMD_GET_USER_INDEX, transactionId,createAdditionalFields());
			putString(Type.USER_NAME, userName);
		}
		
		private static ArrayList<Type> createAdditionalFields()
		{
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.USER_NAME);
			return fieldsList;
		}
	}
	
	/**
	 * Same single SCENE_ID layout as PacketGetSceneStatus, but sent under the scene-data command.
	 */
	public static class PacketGetSceneChannels extends PacketOut{

		public PacketGetSceneChannels(int scene_id, int transactionId) {
			super(Command.SP_CMD_GET_SCENE_DATA, transactionId,createAdditionalFields());
			putValueToByteBuffer(Type.SCENE_ID, scene_id);
			
		}
		private static ArrayList<Type> createAdditionalFields(){
			ArrayList<Type> fieldsList = new ArrayList<Type>();
			fieldsList.add(Type.SCENE_ID);
			return fieldsList;
		}
		
	}
	
	
}
