/*
 * Holds the integer resource IDs for the app's dimension entries, one public static final int per
 * named entry, so code can fetch a size, margin, padding or text size from Android's Resources
 * (for example getDimension or getDimensionPixelSize) by ID instead of by name. Every value shares
 * the 0x7F0A prefix: 0x7F is the app's own package byte and 0x0A is the type byte for this table,
 * so only the low 16 bits tell the entries apart. The class keeps no state and calls nothing; its
 * constants are only read. Each ID must agree with the resource table packaged alongside the code,
 * or lookups resolve to a different entry or throw Resources.NotFoundException.
 */
package com.solberix.activities;

/**
 * The class is final and declares no methods, so instances would carry nothing. Because every
 * field is a compile-time constant, the compiler copies its value into each class that reads it.
 * Changing an ID here therefore does not reach callers until they are recompiled too.
 */
public final class R$dimen {
        /**
         * Fields are listed alphabetically by name, not by ID, so the numbers jump around. For
         * example, 0x7F0A0010 splits into package 0x7F, type 0x0A and entry 0x0010, which is entry
         * 16. The next field, 0x7F0A0011, is entry 17, but the one after it, at 0x7F0A001C, jumps
         * to entry 28.
         */
        public static final int abc_action_bar_default_height_material = 0x7F0A0010;
        public static final int abc_action_bar_default_padding_material = 0x7F0A0011;
        public static final int abc_action_bar_icon_vertical_padding_material = 0x7F0A001C;
        public static final int abc_action_bar_progress_bar_size = 0x7F0A0012;
        public static final int abc_action_bar_stacked_max_height = 0x7F0A001D;
        public static final int abc_action_bar_stacked_tab_max_width = 0x7F0A001E;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7F0A001F;
        public static final int abc_action_bar_subtitle_top_margin_material = 0x7F0A0020;
        public static final int abc_action_button_min_height_material = 0x7F0A0021;
        public static final int abc_action_button_min_width_material = 0x7F0A0022;
        public static final int abc_action_button_min_width_overflow_material = 0x7F0A0023;
        public static final int abc_button_inset_horizontal_material = 0x7F0A0024;
        public static final int abc_button_inset_vertical_material = 0x7F0A0025;
        public static final int abc_button_padding_horizontal_material = 0x7F0A0026;
        public static final int abc_button_padding_vertical_material = 0x7F0A0027;
        /**
         * This ID, 0x7F0A0015 (entry 21), falls between the ones on either side by name. This
         * shows that alphabetical order gives no hint of ID order. Never assume that a
         * neighbouring field holds ID plus or minus one.
         */
        public static final int abc_config_prefDialogWidth = 0x7F0A0015;
        public static final int abc_control_corner_material = 0x7F0A0028;
        public static final int abc_control_inset_material = 0x7F0A0029;
        public static final int abc_control_padding_material = 0x7F0A002A;
        public static final int abc_dropdownitem_icon_width = 0x7F0A002B;
        public static final int abc_dropdownitem_text_padding_left = 0x7F0A002C;
        public static final int abc_dropdownitem_text_padding_right = 0x7F0A002D;
        public static final int abc_panel_menu_list_width = 0x7F0A002E;
        public static final int abc_search_view_preferred_width = 0x7F0A002F;
        public static final int abc_search_view_text_min_width = 0x7F0A0016;
        /**
         * These abc_text_size_ entries run in a contiguous block from 0x7F0A0030 to 0x7F0A003E.
         * The two _toolbar variants are the exception, sitting at 0x13 and 0x14. A text size
         * fetched with getDimension comes back in pixels, already scaled for the device, so
         * callers passing it to TextView.setTextSize need the pixel unit overload.
         */
        public static final int abc_text_size_body_1_material = 0x7F0A0030;
        public static final int abc_text_size_body_2_material = 0x7F0A0031;
        public static final int abc_text_size_button_material = 0x7F0A0032;
        public static final int abc_text_size_caption_material = 0x7F0A0033;
        public static final int abc_text_size_display_1_material = 0x7F0A0034;
        public static final int abc_text_size_display_2_material = 0x7F0A0035;
        public static final int abc_text_size_display_3_material = 0x7F0A0036;
        public static final int abc_text_size_display_4_material = 0x7F0A0037;
        public static final int abc_text_size_headline_material = 0x7F0A0038;
        public static final int abc_text_size_large_material = 0x7F0A0039;
        public static final int abc_text_size_medium_material = 0x7F0A003A;
        public static final int abc_text_size_menu_material = 0x7F0A003B;
        public static final int abc_text_size_small_material = 0x7F0A003C;
        public static final int abc_text_size_subhead_material = 0x7F0A003D;
        public static final int abc_text_size_subtitle_material_toolbar = 0x7F0A0013;
        public static final int abc_text_size_title_material = 0x7F0A003E;
        public static final int abc_text_size_title_material_toolbar = 0x7F0A0014;
        /**
         * The two activity margins have low entry numbers, 6 and 7. They sit among the other early
         * entries, from 0x0000 to 0x000F, that are spread across several prefixes below.
         */
        public static final int activity_horizontal_margin = 0x7F0A0006;
        public static final int activity_vertical_margin = 0x7F0A0007;
        public static final int app_logo_height = 0x7F0A003F;
        public static final int app_logo_width = 0x7F0A0040;
        /**
         * The com_facebook_ block mostly occupies entries 0x41 through 0x5C, one per padding, size
         * or radius. The one exception is picker_divider_width further down.
         */
        public static final int com_facebook_likeboxcountview_border_radius = 0x7F0A0041;
        public static final int com_facebook_likeboxcountview_border_width = 0x7F0A0042;
        public static final int com_facebook_likeboxcountview_caret_height = 0x7F0A0043;
        public static final int com_facebook_likeboxcountview_caret_width = 0x7F0A0044;
        public static final int com_facebook_likeboxcountview_text_padding = 0x7F0A0045;
        public static final int com_facebook_likeboxcountview_text_size = 0x7F0A0046;
        public static final int com_facebook_likebutton_compound_drawable_padding = 0x7F0A0047;
        public static final int com_facebook_likebutton_padding_bottom = 0x7F0A0048;
        public static final int com_facebook_likebutton_padding_left = 0x7F0A0049;
        public static final int com_facebook_likebutton_padding_right = 0x7F0A004A;
        public static final int com_facebook_likebutton_padding_top = 0x7F0A004B;
        public static final int com_facebook_likebutton_text_size = 0x7F0A004C;
        public static final int com_facebook_likeview_edge_padding = 0x7F0A004D;
        public static final int com_facebook_likeview_internal_padding = 0x7F0A004E;
        public static final int com_facebook_likeview_text_size = 0x7F0A004F;
        public static final int com_facebook_loginview_compound_drawable_padding = 0x7F0A0050;
        public static final int com_facebook_loginview_padding_bottom = 0x7F0A0051;
        public static final int com_facebook_loginview_padding_left = 0x7F0A0052;
        public static final int com_facebook_loginview_padding_right = 0x7F0A0053;
        public static final int com_facebook_loginview_padding_top = 0x7F0A0054;
        public static final int com_facebook_loginview_text_size = 0x7F0A0055;
        /**
         * This is the lowest ID in the table, 0x7F0A0000, which is entry 0. An entry of zero is
         * still a valid ID here, because the 0x7F0A prefix keeps the whole int non-zero.
         */
        public static final int com_facebook_picker_divider_width = 0x7F0A0000;
        public static final int com_facebook_picker_place_image_size = 0x7F0A0056;
        /**
         * The three preset sizes are separate entries at 0x57, 0x58 and 0x59. Code that chooses
         * large, normal or small passes the matching ID, so each size is resolved from its own
         * entry.
         */
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7F0A0057;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7F0A0058;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7F0A0059;
        public static final int com_facebook_tooltip_horizontal_padding = 0x7F0A005A;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7F0A005B;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7F0A005C;
        /**
         * The cp_dialog height and width are separate entries, 0x5D and 0x5E. A caller setting a
         * dialog's size fetches each one on its own.
         */
        public static final int cp_dialog_height = 0x7F0A005D;
        public static final int cp_dialog_width = 0x7F0A005E;
        /**
         * custom_dialog_text_size, emoji_size, in_message_emoji_size, keyboard_height,
         * phone_number_spineer_width, profile_image_size, profile_margin and login_top_margin fill
         * entries 0x08 through 0x0F. The spelling spineer is part of the field name, and callers
         * must match it exactly.
         */
        public static final int custom_dialog_text_size = 0x7F0A0008;
        /**
         * The dgts__ block covers entries 0x5F through 0x66 with no gaps. The double underscore
         * belongs to each field name.
         */
        public static final int dgts__country_code_margin_bottom = 0x7F0A005F;
        public static final int dgts__margin_bottom = 0x7F0A0060;
        public static final int dgts__padding_container = 0x7F0A0061;
        public static final int dgts__padding_title = 0x7F0A0062;
        public static final int dgts__permissions_margin_bottom = 0x7F0A0063;
        public static final int dgts__progress_bar_side_length = 0x7F0A0064;
        public static final int dgts__terms_text_size = 0x7F0A0065;
        public static final int dgts__title_text_size = 0x7F0A0066;
        /**
         * The four dialog_fixed_ entries are contiguous, from 0x17 to 0x1A, in the order
         * height_major, height_minor, width_major, width_minor. Each one is looked up on its own
         * ID.
         */
        public static final int dialog_fixed_height_major = 0x7F0A0017;
        public static final int dialog_fixed_height_minor = 0x7F0A0018;
        public static final int dialog_fixed_width_major = 0x7F0A0019;
        public static final int dialog_fixed_width_minor = 0x7F0A001A;
        /**
         * Both disabled_alpha_ fields are ordinary IDs like the rest, at 0x67 and 0x68. What the
         * stored values represent is decided by the resource table, not by this class.
         */
        public static final int disabled_alpha_material_dark = 0x7F0A0067;
        public static final int disabled_alpha_material_light = 0x7F0A0068;
        /**
         * emoji_size (0x09) and in_message_emoji_size (0x0A) are distinct entries. Code can size
         * emoji differently in each place by choosing the ID.
         */
        public static final int emoji_size = 0x7F0A0009;
        public static final int in_message_emoji_size = 0x7F0A000A;
        public static final int keyboard_height = 0x7F0A000B;
        public static final int login_top_margin = 0x7F0A000F;
        public static final int phone_number_spineer_width = 0x7F0A000C;
        public static final int profile_image_size = 0x7F0A000D;
        public static final int profile_margin = 0x7F0A000E;
        /**
         * The tw__ block is the largest group, and most of it is contiguous from 0x69 through
         * 0x9F. A few login-button and padding entries sit apart at low numbers.
         */
        public static final int tw__btn_bar_margin_left = 0x7F0A0069;
        public static final int tw__btn_bar_margin_right = 0x7F0A006A;
        public static final int tw__compact_tweet_attribution_line_margin_right = 0x7F0A006B;
        public static final int tw__compact_tweet_avatar_margin_left = 0x7F0A006C;
        public static final int tw__compact_tweet_avatar_margin_right = 0x7F0A006D;
        public static final int tw__compact_tweet_avatar_margin_top = 0x7F0A006E;
        public static final int tw__compact_tweet_container_padding_bottom = 0x7F0A006F;
        public static final int tw__compact_tweet_container_padding_top = 0x7F0A0070;
        public static final int tw__compact_tweet_full_name_margin_top = 0x7F0A0071;
        public static final int tw__compact_tweet_logo_margin_right = 0x7F0A0072;
        public static final int tw__compact_tweet_logo_margin_top = 0x7F0A0073;
        /**
         * This entry, 0x7F0A0074, lies inside the compact_tweet run like its neighbours. Its
         * numeric meaning comes only from the resource table.
         */
        public static final int tw__compact_tweet_media_aspect_ratio = 0x7F0A0074;
        public static final int tw__compact_tweet_media_margin_bottom = 0x7F0A0075;
        public static final int tw__compact_tweet_media_margin_right = 0x7F0A0076;
        public static final int tw__compact_tweet_media_margin_top = 0x7F0A0077;
        public static final int tw__compact_tweet_screen_name_layout_width = 0x7F0A0078;
        public static final int tw__compact_tweet_screen_name_margin_bottom = 0x7F0A0079;
        public static final int tw__compact_tweet_screen_name_margin_top = 0x7F0A007A;
        public static final int tw__compact_tweet_screen_name_padding_left = 0x7F0A007B;
        public static final int tw__compact_tweet_text_margin_left = 0x7F0A007C;
        public static final int tw__compact_tweet_text_margin_right = 0x7F0A007D;
        public static final int tw__compact_tweet_text_margin_top = 0x7F0A007E;
        public static final int tw__compact_tweet_timestamp_margin_top = 0x7F0A007F;
        public static final int tw__font_size_large = 0x7F0A0080;
        /**
         * The tw__login_btn_ entries are split. Drawable_padding, height, left_padding,
         * right_padding and text_size take entries 1 to 5, but radius on the next lines sits at
         * 0x81. Sorting by name alone would hide this.
         */
        public static final int tw__login_btn_drawable_padding = 0x7F0A0001;
        public static final int tw__login_btn_height = 0x7F0A0002;
        public static final int tw__login_btn_left_padding = 0x7F0A0003;
        /**
         * Entry 0x81 is the single login-button value outside the 0x01 to 0x05 range used by its
         * siblings.
         */
        public static final int tw__login_btn_radius = 0x7F0A0081;
        public static final int tw__login_btn_right_padding = 0x7F0A0004;
        public static final int tw__login_btn_text_size = 0x7F0A0005;
        /**
         * The horizontal permission padding is entry 0x1B, while its vertical partner two lines
         * down is 0x82. The pair is not adjacent in the table.
         */
        public static final int tw__padding_permission_horizontal_container = 0x7F0A001B;
        public static final int tw__padding_permission_vertical_container = 0x7F0A0082;
        public static final int tw__permission_description_text_size = 0x7F0A0083;
        public static final int tw__permission_title_text_size = 0x7F0A0084;
        public static final int tw__text_size_large = 0x7F0A0085;
        public static final int tw__text_size_medium = 0x7F0A0086;
        public static final int tw__tweet_action_layout_margin_top = 0x7F0A0087;
        public static final int tw__tweet_avatar_margin_left = 0x7F0A0088;
        public static final int tw__tweet_avatar_margin_right = 0x7F0A0089;
        public static final int tw__tweet_avatar_margin_top = 0x7F0A008A;
        public static final int tw__tweet_avatar_size = 0x7F0A008B;
        public static final int tw__tweet_container_padding_bottom = 0x7F0A008C;
        public static final int tw__tweet_container_padding_top = 0x7F0A008D;
        /**
         * tw__tweet_container_width is entry 0x8E. Like every field, it is looked up by this exact
         * int, so a renamed resource needs a matching new field.
         */
        public static final int tw__tweet_container_width = 0x7F0A008E;
        public static final int tw__tweet_full_name_margin_top = 0x7F0A008F;
        public static final int tw__tweet_logo_margin_right = 0x7F0A0090;
        public static final int tw__tweet_logo_margin_top = 0x7F0A0091;
        public static final int tw__tweet_screen_name_margin_bottom = 0x7F0A0092;
        public static final int tw__tweet_screen_name_margin_top = 0x7F0A0093;
        public static final int tw__tweet_share_extra_bottom_margin = 0x7F0A0094;
        public static final int tw__tweet_share_extra_top_margin = 0x7F0A0095;
        public static final int tw__tweet_share_layout_height = 0x7F0A0096;
        public static final int tw__tweet_share_margin_left = 0x7F0A0097;
        public static final int tw__tweet_share_padding_bottom = 0x7F0A0098;
        public static final int tw__tweet_text_margin_left = 0x7F0A0099;
        public static final int tw__tweet_text_margin_right = 0x7F0A009A;
        public static final int tw__tweet_text_margin_top = 0x7F0A009B;
        public static final int tw__tweet_timestamp_margin_top = 0x7F0A009C;
        public static final int tw__tweet_timestamp_padding_left = 0x7F0A009D;
        public static final int tw__tweet_verified_check_padding_left = 0x7F0A009E;
        /**
         * This is the highest entry, 0x7F0A009F, which is 159. Entries 0 through 159 give 160
         * possible slots, matching the 160 fields declared here.
         */
        public static final int tw__tweet_verified_margin_bottom = 0x7F0A009F;
}
