/*
 * Central holder of shared client UI constants: time spans in milliseconds, fixed label strings,
 * and relative resource paths for icon folders and sound files. The nested Sounds class plays a
 * wav resource once on a fresh Clip and reports only whether playback started. The nested Icons
 * class names every icon file and, in its static initializer, builds arrays of device status and
 * alarm icons from base images and DeviceGraphics colors. The two static getters index those
 * arrays and turn any out-of-range index into null. Reading any of the icon arrays is what first
 * runs that static initializer.
 */
package art.client.models;

import art.library.gui.FlatGUI;
import art.library.model.devices.DeviceGraphics;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.io.BufferedInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

import javax.swing.ImageIcon;

/**
 * Every member is static and there is no instance state, so code uses the class name directly and
 * never needs an instance.
 */
public class ModelGUI {

	/**
	 * Both heights are compile-time constants, so classes compiled against them hold their own
	 * copies of the values; after changing either one, recompile those classes as well.
	 */
	public static final int TABLE_FIELD_HEIGTH = 22;
	public static final int TABLE_TITLE_HEIGTH = 26;

	/**
	 * These labels are static final String literals, which the compiler inlines into the code that
	 * reads them, so changing one takes effect only where that code is rebuilt.
	 */
	public static final String S_UNKNOWN = "Unknown";
	public static final String S_ACTIVE = "Active";
	public static final String S_INACTIVE = "Inactive";
	public static final String S_ON = "On";
	public static final String S_OFF = "Off";
	/**
	 * LINE_BREAK is always a bare "\n", whatever the platform's own line separator is.
	 */
	public static final String BLANK_BAR_SPACE = " ";
	public static final String LINE_BREAK = "\n";

	/**
	 * 60*1000 is computed in int arithmetic (60,000) and then widened to long, which is fine at
	 * this size; each later product multiplies a long, so it stays in long arithmetic.
	 */
	public static final long MINUTE_MILIS = 60*1000;	
	/**
	 * 60,000 × 60 = 3,600,000 ms.
	 */
	public static final long HOUR_MILIS = MINUTE_MILIS * 60;
	/**
	 * 3,600,000 × 24 = 86,400,000 ms.
	 */
	public static final long DAY_MILIS = HOUR_MILIS * 24;
	/**
	 * A month is taken as a flat 30 days: 30 × 86,400,000 = 2,592,000,000 ms, which is above
	 * Integer.MAX_VALUE (2,147,483,647), so this value must never be narrowed to int.
	 */
	public static final long MONTH_MILIS = DAY_MILIS * 30;
	
	/**
	 * Each folder path is relative and ends in a slash, so an icon constant is just the folder
	 * plus a bare file name. In this class the results are only passed to Resources.getResourceURL
	 * or Resources.getResourceStream.
	 */
	public static final String BASE_PATH_8x8 = "data/art.client/icons/8x8/";	
	public static final String BASE_PATH_16x16 = "data/art.client/icons/16x16/";	
	public static final String BASE_PATH_24x24 = "data/art.client/icons/24x24/";
	public static final String BASE_PATH_32X32 = "data/art.client/icons/32x32/";
	public static final String BASE_PATH_48x48 = "data/art.client/icons/48x48/";
	public static final String BASE_PATH_64x64 = "data/art.client/icons/64x64/";
	public static final String BASE_PATH_120x120 = "data/art.client/icons/120x120/";
	public static final String BASE_PATH_128x128 = "data/art.client/icons/128x128/";
	
	/**
	 * Uses the same trailing-slash convention as the icon folders; sound names are appended
	 * directly to it.
	 */
	public static final String BASE_PATH_SOUNDS = "data/art.client/sounds/";

	
	/** 
	 * 
	 * Class with the application sounds. <br>
	 * 
	 */
	public static class Sounds {

		/**
		 * A full resource name ready to pass to play; it is a constant expression, so it is fixed
		 * at compile time.
		 */
		public static final String ALARM_NOTIFICATION = BASE_PATH_SOUNDS + "alarm-notification.wav";

		/**
		 * Plays the sound once where a sound device exists; without one it is skipped quietly.
		 * @return true if it is playing.
		 */
		public static boolean play(String name) {
			// try-with-resources closes the audio stream as soon as the block exits, including
			// right after a successful start. That is harmless because Clip.open has already read
			// the sound data into the clip. The BufferedInputStream wrapper supplies the
			// mark/reset support that AudioSystem needs to probe the format of a raw input stream.
			try (AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(Resources.getResourceStream(name)))) {
				// A new Clip is obtained on every call, so calls made in quick succession play
				// overlapping copies instead of restarting one clip.
				Clip clip = AudioSystem.getClip();
				// open loads the whole stream and acquires an audio line. An unsupported format or
				// an unavailable line throws here, and the catch turns that into false.
				clip.open(stream);
				// The listener is registered before start so the STOP event at the end of playback
				// is not missed. Closing on STOP releases the line; without this, every sound
				// played would keep its line open.
				clip.addLineListener(event -> { if (event.getType() == LineEvent.Type.STOP) clip.close(); });
				// start returns at once and the sound plays in the background, so this method does
				// not block for the length of the sound.
				clip.start();
				// true only means playback began. It says nothing about whether the sound finished
				// or was heard.
				return true;
			} catch (Exception | LinkageError e) {
				// Catching Exception covers I/O errors, unsupported formats, unavailable lines and
				// a resource that cannot be read. Adding LinkageError also covers failures to load
				// or link the sound classes. In every case the caller only sees false, and nothing
				// is logged here.
				return false;
			}
		}
	}
	
	/** 
	 * 
	 * Class with the application icons. <br>
	 * DO NOT CHANGE THE NAMES. YOU ONLY HAVE TO CHANGE THE NAMES OF IMAGES THAT YOU CHANGED
	 * 
	 */
	public static class Icons {
		
		/**
		 * Holds one icon per entry of DeviceGraphics.COLOR_STATUS, in the same order, so a status
		 * value is the index of both its color and its icon. The array is created empty here and
		 * filled by the static block below. Java runs that block after these initializers because
		 * it comes later in the text.
		 */
		public static ImageIcon[] ICONS_DEVICE_STATUS = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		/**
		 * Indexed the same way as ICONS_DEVICE_STATUS, but built on the cloud image.
		 */
		public static ImageIcon[] ICONS_DEVICE_STATUS_SERVER = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		/**
		 * Fixed at six slots, indices 0 to 5. Slot 0 is generated from the bell image and slots 1
		 * to 5 are loaded from files, so adding an alarm level means growing this size and filling
		 * the new slot.
		 */
		public static ImageIcon[] ICONS_DEVICE_ALARMS = new ImageIcon[6];
		/**
		 * Indexed like ICONS_DEVICE_STATUS, but built on the 8x8 square image.
		 */
		public static ImageIcon[] ICONS_DEVICE_STATUS_SQUARE = new ImageIcon[DeviceGraphics.COLOR_STATUS.length]; 
				
		/**
		 * Of the 8x8 squares, this class itself uses only SQUARE_8x8, as the base image for
		 * ICONS_DEVICE_STATUS_SQUARE.
		 */
		public static final String SQUARE_8x8 = BASE_PATH_8x8 + "square.png";
		public static final String SQUARE_BLUE_8x8 = BASE_PATH_8x8 + "square-blue.png";
		public static final String SQUARE_BROWN_8x8 = BASE_PATH_8x8 + "square-brown.png";
		public static final String SQUARE_GREEN_8x8 = BASE_PATH_8x8 + "square-green.png";
		public static final String SQUARE_GRAY_8x8 = BASE_PATH_8x8 + "square-gray.png";
		public static final String SQUARE_MAGENTA_8x8 = BASE_PATH_8x8 + "square-magenta.png";
		public static final String SQUARE_ORANGE_8x8 = BASE_PATH_8x8 + "square-orange.png";
		public static final String SQUARE_RED_8x8 = BASE_PATH_8x8 + "square-red.png";

		public static final String ALARM_ACTIVE_16x16 = BASE_PATH_16x16 + "alarm-active.png";
		public static final String ALARM_DISABLED_16x16 = BASE_PATH_16x16 + "alarm-disabled.png";
		public static final String ALARM_INACTIVE_16x16 = BASE_PATH_16x16 + "alarm-inactive.png";
		public static final String ARROW_RIGHT_16x16 = BASE_PATH_16x16+"rightarrow54.png";
		public static final String ARROW_DOWN_16x16 = BASE_PATH_16x16+"downarrow54.png";
		public static final String ARROW_RIGHT_ANGLE_16x16 = BASE_PATH_16x16+"right-arrow-angle.png";
		public static final String ARROW_LEFT_ANGLE_16x16 = BASE_PATH_16x16+"left-arrow-angle.png";
		/**
		 * Base image for the generated ICONS_DEVICE_ALARMS[0].
		 */
		public static final String BELL_16x16 = BASE_PATH_16x16+"bell70.png";
		/**
		 * Has the same file name as FORBIDDEN_MARK_24x24 but lives in the 16x16 folder, so the two
		 * are separate image files that must be replaced separately.
		 */
		public static final String CROSS_16x16 = BASE_PATH_16x16+"forbidden-mark.png";
		public static final String CLEAR_16x16 = BASE_PATH_16x16+"paperbin6.png";
		/**
		 * Base image for every ICONS_DEVICE_STATUS_SERVER entry.
		 */
		public static final String CLOUD_16x16 = BASE_PATH_16x16+"cloud179.png";
		public static final String DISABLE_RED_16x16 = BASE_PATH_16x16+"turn-notifications-off-button.png";
		public static final String DELETE_16x16 = BASE_PATH_16x16+"delete96.png";
		/**
		 * Has the same file name as ERROR_TRIANGLE_24x24 in a different folder; replacing one
		 * image leaves the other unchanged.
		 */
		public static final String ERROR_TRIANGLE_16x16 = BASE_PATH_16x16+"warning-exclamation-sign.png";
		public static final String FOLDER_CLOSE_16x16 = BASE_PATH_16x16+"folder_close.png";
		public static final String FOLDERS_CLOSE_16x16 = BASE_PATH_16x16+"folders_close.png";
		public static final String FOLDER_OPEN_16x16 = BASE_PATH_16x16+"folder_open.png";
		public static final String FOLDERS_OPEN_16x16 = BASE_PATH_16x16+"folders_open.png";
		public static final String GROUP_16x16 = BASE_PATH_16x16+"group2.png";
		/**
		 * Base image for every ICONS_DEVICE_STATUS entry.
		 */
		public static final String PLUG_16x16 = BASE_PATH_16x16+"plug36.png";
		public static final String NOTIFICATION_DISABLED_16x16 = BASE_PATH_16x16 + "notification-disabled.png";
		public static final String NOTIFICATION_TRIGGERED_16x16 = BASE_PATH_16x16 + "notification-triggered.png";
		public static final String NOTIFICATION_COUNTDOWN_16x16 = BASE_PATH_16x16 + "notification-countdown.png";
		public static final String NOTIFICATION_BLACK_16x16 = BASE_PATH_16x16+"notification-black.png";
		/**
		 * RUNNING_BIG_24x24 uses this same file name in the 24x24 folder, while RUNNING_24x24
		 * points to a different file.
		 */
		public static final String RUNNING_16x16 = BASE_PATH_16x16+"running.png";
		public static final String SCHEDULE_16x16 = BASE_PATH_16x16+"schedule2.png";
		/**
		 * The file name right-arrow.png also appears as SEND3_24x24 and RIGHT_ARROW_32x32, each in
		 * its own size folder.
		 */
		public static final String SEND_16x16 = BASE_PATH_16x16+"right-arrow.png";
		public static final String SPEAKER_RED_16x16 = BASE_PATH_16x16+"volume-down-indicator.png";
		public static final String SPEAKER_DISABLED_16x16 = BASE_PATH_16x16+"volume-down-indicator-disabled.png";
		public static final String STAND_BY_16x16 = BASE_PATH_16x16+"stand-by.png";
		public static final String STARTING_16x16 = BASE_PATH_16x16+"starting.png";
		public static final String STOP_16x16 = BASE_PATH_16x16+"stop4.png";
		public static final String STOPPED_16x16 = BASE_PATH_16x16+"stopped.png";
		public static final String SYNCHRO_16x16 = BASE_PATH_16x16+"round1.png";
		public static final String UNKNOWN_16x16 = BASE_PATH_16x16+"unknown.png";
		public static final String WAITING_16x16 = BASE_PATH_16x16+"hourglass.png";

		/**
		 * ACCEPTED_24x24 and HAND_UP_24x24 both name up-hand.png in the same folder, so replacing
		 * that file changes both; CANCEL_24x24 and HAND_DOWN_24x24 share down-hand.png in the same
		 * way.
		 */
		public static final String ACCEPTED_24x24 = BASE_PATH_24x24+"up-hand.png";
		public static final String ADD_24x24 = BASE_PATH_24x24+"add199.png";
		public static final String ADD_MULTILINE_24x24 = BASE_PATH_24x24+"002-music.png";
		public static final String ADD_SOURCE_24x24 = BASE_PATH_24x24+"plug-silhouette.png";
		public static final String ADD_TASK_24x24 = BASE_PATH_24x24 + "add-task.png";
		/**
		 * ADD_WINDOW_24x24 and WEB_PAGE_ADD_24x24 both name add-web-page.png. To give them
		 * different images, one of them needs a new file name; a new image under the old name
		 * changes both.
		 */
		public static final String ADD_WINDOW_24x24 = BASE_PATH_24x24 + "add-web-page.png";
		public static final String ADJUST_PAGE_24x24 = BASE_PATH_24x24 + "adjust-page.png";
		public static final String AID_24x24 = BASE_PATH_24x24 + "aid.png";
		public static final String ALARM_ACTIVE_24x24 = BASE_PATH_24x24 + "alarm.png";
		public static final String ALARM_DISABLE_24x24 = BASE_PATH_24x24 + "alarm_disable.png";
		public static final String ALARM_DISABLE_TEMPORARY_24x24 = BASE_PATH_24x24 + "alarm_disable_temporary.png";
		public static final String ALARM_MENU_24x24 = BASE_PATH_24x24 + "alarm_menu.png";
		public static final String ALARM_24x24 = BASE_PATH_24x24+"alarm52.png";
		/**
		 * ARROWS_24x24, ARROWS_FOUR_24x24 and RELOAD_24x24 all resolve to arrows.png, so editing
		 * that image changes all three.
		 */
		public static final String ARROWS_24x24 = BASE_PATH_24x24+"arrows.png";
		public static final String ARROWS_FOUR_24x24 = BASE_PATH_24x24+"arrows.png";

		public static final String ARROW_LINE_24x24 = BASE_PATH_24x24+"arrow-line.png";
		public static final String ARROW_LEFT_24x24 = BASE_PATH_24x24+"angle-arrow-pointing-to-left.png";
		public static final String ARROW_RIGHT_FILLED_24x24 = BASE_PATH_24x24+"forward-right-arrow-button.png";
		public static final String ARROW_LEFT_FILLED_24x24 = BASE_PATH_24x24+"left-arrow.png";
		public static final String ARROW_PREVIOUS_24x24 = BASE_PATH_24x24+"play40.png";
		public static final String ARROW_NEXT_24x24 = BASE_PATH_24x24+"play39.png";
		public static final String ARROW_ORDER_UP_24x24 = BASE_PATH_24x24+"009-drop-up-arrow.png";
		public static final String ARROW_ORDER_DOWN_24x24 = BASE_PATH_24x24+"007-arrow-point-to-down.png";

		public static final String ARROW_RIGHT_24x24 = BASE_PATH_24x24+"angle-arrow-pointing-to-right.png";
		public static final String ARROW_UP_24x24 = BASE_PATH_24x24+"arrow-up.png";
		public static final String ARROW_UP2_24x24 = BASE_PATH_24x24+"arrow-up-2.png";
		public static final String ASF_24x24 = BASE_PATH_24x24+"asf.png";
		public static final String ATTACH_24x24 = BASE_PATH_24x24+"002-paper-clip.png";
		public static final String AVATAR_24x24 = BASE_PATH_24x24 + "avatar.png";

		public static final String BACKWARD_END_24x24 = BASE_PATH_24x24+"fast-backward-arrows.png";
		public static final String BARRIER_24x24 = BASE_PATH_24x24+"barrier.png";
		public static final String BOLLARD_24x24 = BASE_PATH_24x24+"bollard.png";
		public static final String BELL_24x24 = BASE_PATH_24x24 + "ring6.png";
		public static final String BUTTON_MINUS_24x24 = BASE_PATH_24x24+"minus-button.png";
		public static final String BUTTON_PLUS_24x24 = BASE_PATH_24x24+"plus-button.png";

		public static final String CAMERA_SECURITY_24x24 = BASE_PATH_24x24+"security-camera.png";
		public static final String CANCEL_24x24 = BASE_PATH_24x24+"down-hand.png";
		public static final String CALENDAR_24x24 = BASE_PATH_24x24 + "fecha.png";
		public static final String CALL_ACCEPT_24x24 = BASE_PATH_24x24 + "call-accept.png";
		public static final String CALL_START_24x24 = BASE_PATH_24x24 + "startCall.png";
		public static final String CALL_STOP_24x24 = BASE_PATH_24x24 + "stopCall.png";
		public static final String CALL_PAUSE_24x24 = BASE_PATH_24x24 + "pauseCall.png";
		public static final String CAR_24x24 = BASE_PATH_24x24+"car189.png";
		public static final String CITILUX_24x24 = BASE_PATH_24x24 + "citilux.png";
		public static final String CHECK_24x24 = BASE_PATH_24x24+"check19.png";
		public static final String CIRCLE_24x24 = BASE_PATH_24x24+"circle.png";
		public static final String CLIPBOARD_24x24 = BASE_PATH_24x24+"clipboard99.png";
		public static final String COMMANDS_24x24 = BASE_PATH_24x24+"commands.png";
		public static final String COGWHEEL_24x24 = BASE_PATH_24x24+"cogwheel55.png";
		public static final String COPY_24x24 = BASE_PATH_24x24 + "copy31.png";
		public static final String CUSTOMS_24x24 = BASE_PATH_24x24+"customs.png";

		public static final String DEFAULT_LOCATION_24x24 = BASE_PATH_24x24+"house170.png";
		public static final String DAY_24x24 = BASE_PATH_24x24+"day.png";
		public static final String DAY_SAVE_24x24 = BASE_PATH_24x24+"day-save.png";
		public static final String DEBUG_24x24 = BASE_PATH_24x24+"cucaracha.png";
		/**
		 * DELETE_24x24 and DELETE2_24x24 are different files; DELETE2_24x24 shares its file name
		 * with DELETE_16x16 in the 16x16 folder.
		 */
		public static final String DELETE_24x24 = BASE_PATH_24x24+"001-garbage-bin.png";
		public static final String DELETE2_24x24 = BASE_PATH_24x24+"delete96.png";
		public static final String DELETE_AVATAR_24x24 = BASE_PATH_24x24 + "delete25.png";
		public static final String DELETE_ONELAYER_24x24 = BASE_PATH_24x24 + "deleteOneLayer.png";
		public static final String DELETE_MULTILAYER_24x24 = BASE_PATH_24x24 + "deleteMultiLayers.png";
		public static final String DELETE_TABS_24x24 = BASE_PATH_24x24+"delete-tabs.png";
		public static final String DEVICE_MANAGEMENT_24x24 = BASE_PATH_24x24+"device_management.png";
		public static final String DIRECTION_24x24 = BASE_PATH_24x24+"direction118.png";
		public static final String DISPLAY_24x24 = BASE_PATH_24x24+"display.png";
		public static final String DOCUMENTS_24x24 = BASE_PATH_24x24+"documents55.png";
		public static final String DOG_24x24 = BASE_PATH_24x24+"dog.png";
		public static final String DOT_24x24 = BASE_PATH_24x24+"dot.png";
		public static final String DOWNLOAD_24x24 = BASE_PATH_24x24+"001-arrows.png";
		public static final String DOWNLOAD2_24x24 = BASE_PATH_24x24+"downloading.png";
		
		public static final String EARTH_24x24 = BASE_PATH_24x24+"earth.png";
		public static final String EARTH2_24x24 = BASE_PATH_24x24+"earth16.png";
		public static final String EARTH_LOCK_24x24 = BASE_PATH_24x24+"globe.png";
		public static final String EDIT_24x24 = BASE_PATH_24x24 + "edit45.png";
		public static final String EDIT_FOLDER_24x24 = BASE_PATH_24x24+"edit-folder.png";
		public static final String EDIT_LINE_24x24 = BASE_PATH_24x24+"edit-line.png";
		public static final String EDIT_LOCATION_SPECIFIC_24x24 = BASE_PATH_24x24+"edit-location-specific.png";
		public static final String EDIT_LOCATION_GLOBAL_24x24 = BASE_PATH_24x24+"edit-location-global.png";
		public static final String EDIT_OFFSET_SPECIFIC_24x24 = BASE_PATH_24x24+"edit-offset-specific.png";
		public static final String EDIT_OFFSET_GLOBAL_24x24 = BASE_PATH_24x24+"edit-offset-global.png";
		public static final String EDIT_PENCIL_24x24 = BASE_PATH_24x24+"pencil148.png";
		public static final String ERASER_24x24 = BASE_PATH_24x24+"eraser.png";
		public static final String ERASER2_24x24 = BASE_PATH_24x24+"erase23.png";
		public static final String ERROR_TRIANGLE_24x24 = BASE_PATH_24x24+"warning-exclamation-sign.png";
		public static final String ERU_24x24 = BASE_PATH_24x24+"eru.png";
		public static final String ETD_24x24 = BASE_PATH_24x24+"etd.png";
		public static final String EVENT_24x24 = BASE_PATH_24x24+"event.png";
		public static final String EXECUTE_24x24 = BASE_PATH_24x24+"execute.png";
		public static final String EXIT_24x24 = BASE_PATH_24x24+"exit10.png";
		public static final String EYE_24x24 = BASE_PATH_24x24+"eyes14.png";
		public static final String EYE_WHEEL_24x24 = BASE_PATH_24x24+"eyeswheels.png";
		
		public static final String FAN_24x24 = BASE_PATH_24x24+"fan.png";
		public static final String FOLDER_24x24 = BASE_PATH_24x24 + "folder.png";
		public static final String FORBIDDEN_MARK_24x24 = BASE_PATH_24x24 + "forbidden-mark.png";
		public static final String FILE_24x24 = BASE_PATH_24x24+"file17.png";
		public static final String FILL_24x24 = BASE_PATH_24x24+"fill.png";
		public static final String FILTER_ADD_24x24 = BASE_PATH_24x24+"filter-add.png";
		public static final String FILTER_SUBSTRACT_24x24 = BASE_PATH_24x24+"filter-substract.png";
		public static final String FILTER_CLEAR_24x24 = BASE_PATH_24x24+"filter-clear.png";
		public static final String FOLD_24x24 = BASE_PATH_24x24+"tryptic-brochure.png";
		public static final String FOCUS_MORE_24x24 = BASE_PATH_24x24+"center-focus.png";
		public static final String FOCUS_LESS_24x24 = BASE_PATH_24x24+"focus.png";
		public static final String FONT_SIZE_24x24 = BASE_PATH_24x24+"lettera5.png";
		public static final String FOREFINGER_24x24 = BASE_PATH_24x24+"forefinger.png";
		public static final String FORMAT_PDF_24x24 = BASE_PATH_24x24+"simbolo-de-formato-de-archivo-pdf.png";
		public static final String FORMAT_XLSX_24x24 = BASE_PATH_24x24+"simbolo-de-formato-de-archivo-xlsx.png";
		public static final String FORWARD_24x24 = BASE_PATH_24x24+"forward.png";
		public static final String FORWARD_END_24x24 = BASE_PATH_24x24+"fast-forward-arrows.png";

		public static final String GEO_AREA_24x24 = BASE_PATH_24x24 + "geoarea.png";
		
		/**
		 * These two are exact duplicates of CANCEL_24x24 and ACCEPTED_24x24: same folder and same
		 * file.
		 */
		public static final String HAND_DOWN_24x24 = BASE_PATH_24x24+"down-hand.png";
		public static final String HAND_UP_24x24 = BASE_PATH_24x24+"up-hand.png";
		public static final String INSPECT_COMMANDS_24x24 = BASE_PATH_24x24 + "inspect-commands.png";
		public static final String HELP_24x24 = BASE_PATH_24x24+"help19.png";
		public static final String JAVA_24x24 = BASE_PATH_24x24 + "java.png";
		public static final String JAVA_CLASS_24x24 = BASE_PATH_24x24 + "java-class.png";
		public static final String KEY_24x24 = BASE_PATH_24x24+"keys5.png";
		public static final String KEYBOARD_24x24 = BASE_PATH_24x24+"keyboard.png";

		public static final String HIERARCHICAL_24x24 = BASE_PATH_24x24 + "hierarchical9.png";
		public static final String IMPORT_24x24 = BASE_PATH_24x24 + "import.png";
		public static final String LAYERS_24x24 = BASE_PATH_24x24 + "layers.png";
		public static final String LIGHTSTUDS_24x24 = BASE_PATH_24x24+"light-studs.png";
		public static final String LINE_24x24 = BASE_PATH_24x24+"horizontal39.png";
		public static final String LINE_WIDTH_24x24 = BASE_PATH_24x24+"lines.png";
		public static final String LINK_24x24 = BASE_PATH_24x24+"crossed-arrows.png";
		public static final String LIST_24x24 = BASE_PATH_24x24+"line20.png";
		public static final String LIST_DOCUMENTS_24x24 = BASE_PATH_24x24+"text-documents.png";
		public static final String LIVE_VIDEOS_24x24 = BASE_PATH_24x24+"art.png";
		public static final String LOCK_ACTIVE_24x24 = BASE_PATH_24x24 + "lock-active.png";
		public static final String LPR_24x24 = BASE_PATH_24x24+"lprserver.png";

		public static final String MACRO_24x24 = BASE_PATH_24x24+"001-scheme.png";
		public static final String MACRO_COMMANDS_24x24 = BASE_PATH_24x24+"macro.png";
		public static final String MAP30_24x24 = BASE_PATH_24x24 + "map30.png";
		public static final String MAP49_24x24 = BASE_PATH_24x24 + "map49.png";
		public static final String MAP_24x24 = BASE_PATH_24x24 + "map.png";
		public static final String MAP_EDIT_24x24 = BASE_PATH_24x24+"map-edit.png";
		public static final String MAP_EDITION_24x24 = BASE_PATH_24x24+"mapedition.png";
		public static final String MAP_CLOCK_24x24 = BASE_PATH_24x24+"map-clock.png";
		public static final String MAP_HOURGLASS_24x24 = BASE_PATH_24x24+"map-hourglass.png";
		public static final String MAP_POINT_24x24 = BASE_PATH_24x24+"mappoint.png";
		public static final String MAP_POINTER_24x24 = BASE_PATH_24x24+"map-pointer.png";
		public static final String MAP_SCHEMA_24x24 = BASE_PATH_24x24 + "map-schema.png";
		public static final String MAP_SCHEMA_ADD_24x24 = BASE_PATH_24x24 + "map-schema-add.png";
		public static final String MAP_SCHEMA_MULTI_24x24 = BASE_PATH_24x24 + "map-schema-multi.png";
		public static final String MAPS_AND_FLAGS_24x24 = BASE_PATH_24x24 + "maps-and-flags.png";
		public static final String MENU_24x24 = BASE_PATH_24x24+"menu.png";
		public static final String METEO_24x24 = BASE_PATH_24x24+"meteo.png";
		public static final String MICROPHONE_24x24 = BASE_PATH_24x24+"microphone.png";
		public static final String MONITOR63_24x24 = BASE_PATH_24x24 + "monitor63.png";
		public static final String MONITOR64_24x24 = BASE_PATH_24x24 + "monitor64.png";
		public static final String MONITOR65_24x24 = BASE_PATH_24x24 + "monitor65.png";
		public static final String MOUSE_24x24 = BASE_PATH_24x24+"mouse.png";
		public static final String MOVE_UP_24x24 = BASE_PATH_24x24+"move-top.png";
		public static final String MOVE_LEFT_24x24 = BASE_PATH_24x24+"move-left.png";
		public static final String MOVE_DOWN_24x24 = BASE_PATH_24x24+"move-bottom.png";
		public static final String MOVE_RIGHT_24x24 = BASE_PATH_24x24+"move-right.png";
		public static final String MOVE_CENTER_24x24 = BASE_PATH_24x24+"move-center.png";
		public static final String MOZILLA_24x24 = BASE_PATH_24x24+"002-mozilla.png";

		public static final String NETWORK_24x24 = BASE_PATH_24x24+"network.png";
		public static final String NEW_24x24 = BASE_PATH_24x24+"add-alt-24.png";
		public static final String NEW_USER_24x24 = BASE_PATH_24x24 + "new-user.png";
		public static final String NEW_USER_GROUP_24x24 = BASE_PATH_24x24 + "new-user-group.png";
		public static final String NEW_MAP_24x24 = BASE_PATH_24x24+"newmap.png";
		public static final String NOTIFICATION_RED_24x24 = BASE_PATH_24x24 + "notification.png";
		
		public static final String OFFSET_EDITION_24x24 = BASE_PATH_24x24+"move-offset.png";
		public static final String OPTIONS_24x24 = BASE_PATH_24x24+"sort44.png";
		public static final String TOOL_24x24 = BASE_PATH_24x24+"black-wrench.png";
		
		public static final String PA_24x24 = BASE_PATH_24x24+"megaphone.png";
		public static final String PADLOCK_24x24 = BASE_PATH_24x24+"padlock23.png";
		public static final String PAINT_24x24 = BASE_PATH_24x24+"paint3.png";
		public static final String PALM_OF_HAND_24x24 = BASE_PATH_24x24+"palm-of-hand.png";
		public static final String PARKING_24x24 = BASE_PATH_24x24+"parking-square-sign.png";
		public static final String PARKING_SIGN_24x24 = BASE_PATH_24x24+"parking.png";
		public static final String PAUSE_24x24 = BASE_PATH_24x24+"pause-bars.png";
		public static final String PAW_24x24 = BASE_PATH_24x24+"paw.png";
		public static final String PLAY_BACK_24x24 = BASE_PATH_24x24+"002-play-back-button-sing.png";
		public static final String PLAY_FORWARD_24x24 = BASE_PATH_24x24+"002-play-forward-button-sing.png";
		public static final String PHOTO_24x24 = BASE_PATH_24x24+"photo.png";
		public static final String PHOTO2_24x24 = BASE_PATH_24x24+"photo134.png";
		public static final String PHOTO_CAMERA_24x24 = BASE_PATH_24x24+"002-photo-camera.png";
		public static final String POWER_24x24 = BASE_PATH_24x24+"power.png";
		public static final String PICTURE_24x24 = BASE_PATH_24x24+"001-picture.png";
		public static final String POLICE_24x24 = BASE_PATH_24x24+"police.png";
		public static final String PREVIEW_SEND_24x24 = BASE_PATH_24x24+"preview-send.png";
		public static final String PRINT_24x24 = BASE_PATH_24x24+"print49.png";
		public static final String PRINTING_24x24 = BASE_PATH_24x24+"printing.png";
		public static final String PROCEDURE_24x24 = BASE_PATH_24x24+"procedure.png";
		public static final String PROJECTOR_24x24 = BASE_PATH_24x24+"001-projector.png";
		public static final String PVV_24x24 = BASE_PATH_24x24+"pvv.png";

		public static final String RATIO_24x24 = BASE_PATH_24x24 + "ratio.png";
		public static final String RECORDING_ENABLED_24x24 = BASE_PATH_24x24 + "record_enabled.png";
		public static final String RECORDING_DISABLED_24x24 = BASE_PATH_24x24 + "record_disabled.png";
		public static final String RECTANGLE_24x24 = BASE_PATH_24x24+"multimediaoption182.png";
		/**
		 * Resolves to the same file as ARROWS_24x24 and ARROWS_FOUR_24x24.
		 */
		public static final String RELOAD_24x24 = BASE_PATH_24x24+"arrows.png";
		public static final String REMOVE_MULTILINE_24x24 = BASE_PATH_24x24+"003-music.png";
		public static final String REMOVE_OFFSET_GLOBAL_24x24 = BASE_PATH_24x24+"remove-offset-global.png";
		public static final String REMOVE_OFFSET_SPECIFIC_24x24 = BASE_PATH_24x24+"remove-offset-specific.png";
		public static final String REPORT_24x24 = BASE_PATH_24x24 + "report.png";
		public static final String RESEND_FAILED_ACTIONS_24x24 = BASE_PATH_24x24 + "resend-failed-actions.png";
		public static final String REWIND_24x24 = BASE_PATH_24x24 + "rewind.png";
		public static final String ROAD_24x24 = BASE_PATH_24x24+"road25.png";
		public static final String ROTAPANEL_24x24 = BASE_PATH_24x24+"triangular-prism-outline.png";
		public static final String ROUTE_24x24 = BASE_PATH_24x24+"route.png";
		/**
		 * Here the BIG name points to running.png, and RUNNING_24x24 points to a different file,
		 * so the 24x24 folder holds two running images.
		 */
		public static final String RUNNING_BIG_24x24 = BASE_PATH_24x24+"running.png";
		public static final String RUNNING_24x24 = BASE_PATH_24x24+"runer-silhouette-running-fast.png";
	
		public static final String SAGRADA_FAMILIA_24x24 = BASE_PATH_24x24 + "sagrada-familia.png";
		public static final String SAVE_24x24 = BASE_PATH_24x24 + "disk3.png";
		public static final String SCALE_1TO1_24x24 = BASE_PATH_24x24 + "numbered7.png";
		public static final String SCHEDULE_CONFIG_24x24 = BASE_PATH_24x24 + "schedule.png";
		public static final String SCHEDULE_VIEW_24x24 = BASE_PATH_24x24 + "schedule_view.png";
		public static final String SECTION_24x24 = BASE_PATH_24x24 + "section.png";
		public static final String SEARCH_24x24 = BASE_PATH_24x24 + "search.png";
		public static final String SEMAPHORE_24x24 = BASE_PATH_24x24 + "semaphore.png";
		public static final String SEMAPHORE_CONFIG_24x24 = BASE_PATH_24x24 + "semaphore_config.png";
		/**
		 * SEND, SEND2 and SEND3 are three different files in this folder; SEND3 reuses the file
		 * name of SEND_16x16.
		 */
		public static final String SEND_24x24 = BASE_PATH_24x24+"turn3.png";
		public static final String SEND2_24x24 = BASE_PATH_24x24+"sending-from-the-inbox.png";
		public static final String SEND3_24x24 = BASE_PATH_24x24+"right-arrow.png";
		public static final String SENSOR_OP_24x24 = BASE_PATH_24x24 + "sensor_op.png";
		public static final String SENSOR_AN_24x24 = BASE_PATH_24x24 + "sensor_an.png";
		public static final String SENSOR_CO_24x24 = BASE_PATH_24x24 + "sensor_co.png";
		public static final String SENSOR_NO_24x24 = BASE_PATH_24x24 + "sensor_no.png";
		public static final String SERVER_24x24 = BASE_PATH_24x24+"server.png";
		public static final String SETTINGS_24x24 = BASE_PATH_24x24 + "settings.png";
		public static final String SHAPES_GEOMETRICAL_24x24 = BASE_PATH_24x24+"geometrical-shapes-group.png";
		public static final String SHARE_24x24 = BASE_PATH_24x24+"share.png";
		/**
		 * This resource name and the disabled variant below contain spaces, and the spaces must
		 * match the file names exactly.
		 */
		public static final String SHARE_CAMERA_24x24 = BASE_PATH_24x24+"share camera.png";
		public static final String SHARE_CAMERA_DISABLED_24x24 = BASE_PATH_24x24+"share camera disabled.png";
		public static final String SIGNALS_BOARD_24x24 = BASE_PATH_24x24+"signalsboard.png";
		public static final String SMART_24x24 = BASE_PATH_24x24+"002-intelligence.png";
		public static final String SOS_24x24 = BASE_PATH_24x24+"sos.png";
		public static final String SPEAKER_2_24x24 = BASE_PATH_24x24 + "speaker2.png";
		public static final String SPEAKER_ACTIVE_24x24 = BASE_PATH_24x24 + "speaker.png";
		public static final String SPEAKER_MENU_24x24 = BASE_PATH_24x24 + "speaker_menu.png";
		public static final String SPEAKER_MUTE_24x24 = BASE_PATH_24x24 + "mute.png";
		public static final String SPEAKER_MUTE_SESSION_24x24 = BASE_PATH_24x24 + "mute_session.png";
		public static final String SPEED_CAMERA_24x24 = BASE_PATH_24x24+"speed-camera.png";
		public static final String SQUARE_SELECT_24x24 = BASE_PATH_24x24+"square2.png";
		public static final String STARTUP_24x24 = BASE_PATH_24x24+"startup.png";
		public static final String STOP_24x24 = BASE_PATH_24x24 + "stop.png";
		public static final String SUBCONTROLLER_CONFIG_24x24 = BASE_PATH_24x24 + "subcontroller_config.png";
		public static final String SWEEP_ARROWS_24x24 = BASE_PATH_24x24+"sweep-arrows.png";
		
		public static final String TEXT_ALIGNMENT_CENTER_24x24 = BASE_PATH_24x24+"text-alignment.png";
		public static final String TEXT_ALIGNMENT_DOWN_24x24 = BASE_PATH_24x24+"text-alignment4.png";
		public static final String TEXT_ALIGNMENT_LEFT_24x24 = BASE_PATH_24x24+"text-alignment2.png";
		public static final String TEXT_ALIGNMENT_MIDDLE_24x24 = BASE_PATH_24x24+"text-alignment6.png";
		public static final String TEXT_ALIGNMENT_RIGHT_24x24 = BASE_PATH_24x24+"text-alignment3.png";
		public static final String TEXT_ALIGNMENT_UP_24x24 = BASE_PATH_24x24+"text-alignment5.png";
		public static final String TEXT_CENTER_24x24 = BASE_PATH_24x24+"text-center.png";
		public static final String TEXT_DOWN_24x24 = BASE_PATH_24x24+"text-down.png";
		public static final String TEXT_DECREASE_24x24 = BASE_PATH_24x24+"text162.png";
		public static final String TEXT_INCREASE_24x24 = BASE_PATH_24x24+"edit-text.png";
		public static final String TEXT_INSPECT_24x24 = BASE_PATH_24x24+"inspect-text.png";
		public static final String TEXT_LEFT_24x24 = BASE_PATH_24x24+"text-left.png";
		public static final String TEXT_RIGHT_24x24 = BASE_PATH_24x24+"text-right.png";
		public static final String TICKET_MACHINE_24x24 = BASE_PATH_24x24+"ticket-machine.png";
		public static final String TO_BACK_24x24 = BASE_PATH_24x24+"to-back.png";
		public static final String TO_BACKGROUND_24x24 = BASE_PATH_24x24+"rear.png";
		public static final String TO_FOREGROUND_24x24 = BASE_PATH_24x24+"front.png";
		public static final String TO_FRONT_24x24 = BASE_PATH_24x24+"to-front.png";
		public static final String TRANSLATE_24x24 = BASE_PATH_24x24+"translate.png";
		public static final String TUTOR_EDIT_24x24 = BASE_PATH_24x24+"tutor-edit.png";
		public static final String TUTOR_MANUAL_24x24 = BASE_PATH_24x24+"tutor-manual.png";

		public static final String UPC_24x24 = BASE_PATH_24x24+"upc.png";
		public static final String USER_24x24 = BASE_PATH_24x24+"users33.png";
		public static final String USER_DEFAULT_WORKSPACE_24x24 = BASE_PATH_24x24+"user-default-workspace.png";
		public static final String UPS_24x24 = BASE_PATH_24x24+"merawex.png";

		public static final String VERIFICATION_24x24 = BASE_PATH_24x24+"verification5.png";
		public static final String VIDEOWALL_24x24 = BASE_PATH_24x24+"videowall.png";
		public static final String VLC_24x24 = BASE_PATH_24x24+"003-vlc.png";

		/**
		 * Same file as ADD_WINDOW_24x24.
		 */
		public static final String WEB_PAGE_ADD_24x24 = BASE_PATH_24x24 + "add-web-page.png";
		public static final String WEB_PAGE_DELETE_24x24 = BASE_PATH_24x24 + "delete-web-page.png";
		public static final String WEB_PAGE_LOAD_24x24 = BASE_PATH_24x24 + "load-web-page.png";
		public static final String WEB_PAGE_SAVE_24x24 = BASE_PATH_24x24+"save-web-page.png";
		public static final String WEB_PAGE_UPDATE_24x24 = BASE_PATH_24x24+"updatepage.png";
		public static final String WINDOW30_24x24 = BASE_PATH_24x24 + "window30.png";
		public static final String WINDOW32_24x24 = BASE_PATH_24x24 + "window32.png";
		/**
		 * WINDOW_SETTINGS_24x24 and WRENCH_24x24 both name wrench87.png.
		 */
		public static final String WINDOW_SETTINGS_24x24 = BASE_PATH_24x24+"wrench87.png";
		public static final String WINDOWS_24x24 = BASE_PATH_24x24+"windows.png";
		public static final String WORKSPACE_24x24 = BASE_PATH_24x24+"workspace.png";
		public static final String WRENCH_24x24 = BASE_PATH_24x24+"wrench87.png";

		public static final String ZOOM_24x24 = BASE_PATH_24x24+"zoom6.png";
		public static final String ZOOM_IN_24x24 = BASE_PATH_24x24 + "zoom-in.png";
		public static final String ZOOM_OUT_24x24 = BASE_PATH_24x24 + "zoom-out.png";

		public static final String HOME_PAGE_32X32 = BASE_PATH_32X32+"001-homepage.png";
		public static final String REFRESH_32X32 = BASE_PATH_32X32+"002-refresh.png";
		public static final String ZOOM_IN_32X32 = BASE_PATH_32X32+"plus.png";
		public static final String ZOOM_OUT_32X32 = BASE_PATH_32X32+"minus.png";
		public static final String LEFT_ARROW_32x32 = BASE_PATH_32X32+"left-arrow.png";
		public static final String RIGHT_ARROW_32x32 = BASE_PATH_32X32+"right-arrow.png";
		
		/**
		 * The call images reuse the 24x24 file names startCall, stopCall and pauseCall inside the
		 * 48x48 folder, so each size is a separate file.
		 */
		public static final String CALL_START_48x48 = BASE_PATH_48x48 + "startCall.png";
		public static final String CALL_STOP_48x48 = BASE_PATH_48x48 + "stopCall.png";
		public static final String CALL_PAUSE_48x48 = BASE_PATH_48x48 + "pauseCall.png";

		public static final String MAP_POINTER_48x48 = BASE_PATH_48x48+"map-pointer.png";
		public static final String MOVE_UP_48x48 = BASE_PATH_48x48+"camera-up.png";
		public static final String MOVE_LEFT_48x48 = BASE_PATH_48x48+"camera-left.png";
		public static final String MOVE_DOWN_48x48 = BASE_PATH_48x48+"camera-down.png";
		public static final String MOVE_RIGHT_48x48 = BASE_PATH_48x48+"camera-right.png";
		/**
		 * These four reuse the 24x24 edit file names inside the 48x48 folder, and so are separate
		 * files from the 24x24 ones.
		 */
		public static final String EDIT_LOCATION_SPECIFIC_48x48 = BASE_PATH_48x48+"edit-location-specific.png";
		public static final String EDIT_LOCATION_GLOBAL_48x48 = BASE_PATH_48x48+"edit-location-global.png";
		public static final String EDIT_OFFSET_SPECIFIC_48x48 = BASE_PATH_48x48+"edit-offset-specific.png";
		public static final String EDIT_OFFSET_GLOBAL_48x48 = BASE_PATH_48x48+"edit-offset-global.png";
		
		public static final String PA_CALL_START_48x48 = BASE_PATH_48x48 + "pa-call-start.png";
		public static final String PA_CALL_PAUSE_48x48 = BASE_PATH_48x48 + "pa-call-pause.png";
		public static final String PA_CALL_RESUME_48x48 = BASE_PATH_48x48 + "pa-call-resume.png";
		public static final String PA_CALL_STOP_48x48 = BASE_PATH_48x48 + "pa-call-stop.png";

		public static final String SOS_CALL_USER_48x48 = BASE_PATH_48x48 + "call-user.png";
		public static final String SOS_CALL_MANTEINANCE_48x48 = BASE_PATH_48x48 + "call-manteinance.png";

		public static final String PROFILE_64x64 = BASE_PATH_64x64 + "profile27.png";
		public static final String INFO_64x64 = BASE_PATH_64x64 + "info1.png";

		public static final String ERROR_TRIANGLE_120x120 = BASE_PATH_120x120 + "error-triangle.png";

		public static final String PICTURE_128x128 = BASE_PATH_128x128+"picture.png";
		public static final String DRAG_128x128 = BASE_PATH_128x128+"drag.png";
		
		static{
			// Java runs this static block once, on the first active use of Icons. Reading only a
			// String constant such as Icons.SAVE_24x24 does not trigger it, because such constants
			// are inlined at compile time, but reading any ImageIcon array does. If anything here
			// throws, Icons fails to initialize and later uses raise NoClassDefFoundError. The
			// loop bound comes from the array length, which equals COLOR_STATUS.length, so every i
			// is also a valid color index.
			for (int i = 0; i < ICONS_DEVICE_STATUS.length; i++) {
				// Each entry passes black, the i-th status color, the value 15 and the plug image
				// URL to FlatGUI.getImage22url, then wraps the returned image in an ImageIcon. The
				// loops below repeat the same call shape with other base images.
				ICONS_DEVICE_STATUS[i] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, 
								Resources.getResourceURL(Icons.PLUG_16x16)));
			}
			// ICONS_DEVICE_STATUS[i] and ICONS_DEVICE_STATUS_SERVER[i] get the same color,
			// COLOR_STATUS[i], and differ only in base image: plug versus cloud.
			for (int i = 0; i < ICONS_DEVICE_STATUS_SERVER.length; i++) {
				ICONS_DEVICE_STATUS_SERVER[i] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, 
								Resources.getResourceURL(Icons.CLOUD_16x16)));
			}
			// Slot 0 is the only generated alarm icon, and it reads only COLOR_ALARM[0]; no other
			// COLOR_ALARM entry is used in this class.
			ICONS_DEVICE_ALARMS[0] = new ImageIcon(
					FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[0], 15, 
							Resources.getResourceURL(Icons.BELL_16x16)));
			// Slots 1 to 5 are plain images loaded by file name, not generated. Their paths are
			// written inline instead of as named constants, so renaming these files means editing
			// these lines.
			ICONS_DEVICE_ALARMS[1] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_1.png"));
			ICONS_DEVICE_ALARMS[2] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_2.png"));
			ICONS_DEVICE_ALARMS[3] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_3.png"));
			ICONS_DEVICE_ALARMS[4] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_4.png"));
			ICONS_DEVICE_ALARMS[5] = new ImageIcon(Resources.getResourceURL(BASE_PATH_16x16+"alarm_5.png"));
			// This loop builds the square variant from SQUARE_8x8, using the same colors and
			// arguments as the two status loops above.
			for (int i = 0; i < ICONS_DEVICE_STATUS_SQUARE.length; i++) {
				ICONS_DEVICE_STATUS_SQUARE[i] = new ImageIcon(
						FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15,
								Resources.getResourceURL(Icons.SQUARE_8x8)));
			}
		}
		
	}
	
	/** 
	 * 
	 * Get the icon for the device with its echoed status <br>
	 * Avoid errors from cellRender when arriving value from a different device type
	 *
	 * @param	value 	Echoed status
	 * @return			The icon with the status light. It can be NULL
	 * 
	 */
	public static ImageIcon getIconDeviceStatus(int value) {
		// The array access is guarded by a catch rather than a bounds check. Any value outside 0
		// to ICONS_DEVICE_STATUS.length-1 throws ArrayIndexOutOfBoundsException, which is caught.
		// For example, -1, or a status code above the last COLOR_STATUS index, returns null.
		try {
			// Reading this field is what first triggers the Icons static block if it has not yet
			// run. A failure there arrives as an Error, which catch (Exception) does not catch, so
			// it reaches the caller.
			return ModelGUI.Icons.ICONS_DEVICE_STATUS[value]; 
		} catch (Exception ex) {
			// A null result stands for "no icon for this value", so callers must check for it
			// before use.
			return null;
		}
	}
	
	/** 
	 * 
	 * Get the icon for the device with its echoed alarm flag <br>
	 * Avoid errors from cellRender when arriving value from a different device type
	 *
	 * @param	value 	Alarm flag echoed
	 * @return			The icon with the alarm bell. It can be NULL
	 * 
	 */
	public static ImageIcon getIconDeviceAlarms(int value) {
		// Valid values are 0 to 5, the fixed size of ICONS_DEVICE_ALARMS. 0 gives the generated
		// bell, 1 to 5 give the file-based icons, and values such as 6 or -1 go to the catch.
		try {
			// As in getIconDeviceStatus, this read can trigger the Icons static block, and an
			// initialization Error from it is not caught here.
			return ModelGUI.Icons.ICONS_DEVICE_ALARMS[value]; 
		} catch (Exception ex) {
			// Out-of-range alarm values yield null rather than an exception, so callers must check
			// for null.
			return null;
		}
	}
	
}
