package com.tellevik.upbc.cashier;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int tellevik_cashier_dismiss = 2130772062;
		public static final int tellevik_cashier_show = 2130772063;
		public static final int tellevik_layout_left_in = 2130772064;
		public static final int tellevik_layout_left_out = 2130772065;
		public static final int tellevik_layout_right_in = 2130772066;
		public static final int tellevik_layout_right_out = 2130772067;

		private anim() {
		}
	}

	public static final class color {
		public static final int tellevik_disabled = 2131034315;
		public static final int tellevik_error = 2131034316;
		public static final int tellevik_label = 2131034317;
		public static final int tellevik_light_gray = 2131034318;
		public static final int tellevik_primary = 2131034319;
		public static final int tellevik_primary_dark = 2131034320;
		public static final int tellevik_text = 2131034321;
		public static final int tellevik_transparent = 2131034322;
		public static final int tellevik_white = 2131034323;

		private color() {
		}
	}

	public static final class drawable {
		public static final int tellevik_animation_loading = 2131165510;
		public static final int tellevik_button_primary = 2131165511;
		public static final int tellevik_icon_alipay = 2131165512;
		public static final int tellevik_icon_close = 2131165513;
		public static final int tellevik_icon_cuppay = 2131165514;
		public static final int tellevik_icon_left = 2131165515;
		public static final int tellevik_icon_loading_0 = 2131165516;
		public static final int tellevik_icon_loading_1 = 2131165517;
		public static final int tellevik_icon_loading_2 = 2131165518;
		public static final int tellevik_icon_loading_3 = 2131165519;
		public static final int tellevik_icon_loading_4 = 2131165520;
		public static final int tellevik_icon_loading_5 = 2131165521;
		public static final int tellevik_icon_loading_6 = 2131165522;
		public static final int tellevik_icon_loading_7 = 2131165523;
		public static final int tellevik_icon_right = 2131165524;
		public static final int tellevik_icon_selected = 2131165525;
		public static final int tellevik_icon_service = 2131165526;
		public static final int tellevik_icon_wxpay = 2131165527;
		public static final int tellevik_layout_cancel = 2131165528;
		public static final int tellevik_layout_cashier = 2131165529;
		public static final int tellevik_layout_confirm = 2131165530;
		public static final int tellevik_layout_item = 2131165531;
		public static final int tellevik_layout_loading = 2131165532;
		public static final int tellevik_layout_panel = 2131165533;

		private drawable() {
		}
	}

	public static final class id {
		public static final int tellevik_cashier_button_pay = 2131231561;
		public static final int tellevik_cashier_image_close = 2131231562;
		public static final int tellevik_cashier_image_pay_type = 2131231563;
		public static final int tellevik_cashier_image_pay_type_arrow = 2131231564;
		public static final int tellevik_cashier_l_layout_bottom = 2131231565;
		public static final int tellevik_cashier_r_layout = 2131231566;
		public static final int tellevik_cashier_r_layout_pay_type = 2131231567;
		public static final int tellevik_cashier_r_layout_top = 2131231568;
		public static final int tellevik_cashier_text_amount = 2131231569;
		public static final int tellevik_cashier_text_busi_mer_name_content = 2131231570;
		public static final int tellevik_cashier_text_busi_mer_name_label = 2131231571;
		public static final int tellevik_cashier_text_currency = 2131231572;
		public static final int tellevik_cashier_text_pay_type_content = 2131231573;
		public static final int tellevik_cashier_text_pay_type_label = 2131231574;
		public static final int tellevik_cashier_text_subject_content = 2131231575;
		public static final int tellevik_cashier_text_subject_label = 2131231576;
		public static final int tellevik_image_icon = 2131231577;
		public static final int tellevik_image_loading = 2131231578;
		public static final int tellevik_image_selected = 2131231579;
		public static final int tellevik_l_layout_bottom = 2131231580;
		public static final int tellevik_pay_type_image_back = 2131231581;
		public static final int tellevik_pay_type_l_layout_bottom = 2131231582;
		public static final int tellevik_pay_type_l_layout_list = 2131231583;
		public static final int tellevik_pay_type_r_layout = 2131231584;
		public static final int tellevik_pay_type_r_layout_top = 2131231585;
		public static final int tellevik_text_cancel = 2131231586;
		public static final int tellevik_text_confirm = 2131231587;
		public static final int tellevik_text_content = 2131231588;
		public static final int tellevik_text_label = 2131231589;
		public static final int tellevik_text_title = 2131231590;

		private id() {
		}
	}

	public static final class layout {
		public static final int tellevik_dialog_alert = 2131427544;
		public static final int tellevik_dialog_loading = 2131427545;
		public static final int tellevik_fragment_cashier = 2131427546;
		public static final int tellevik_layout_optional = 2131427547;

		private layout() {
		}
	}

	public static final class string {
		public static final int tellevik_busi_mer_name = 2131689655;
		public static final int tellevik_cancel = 2131689656;
		public static final int tellevik_choose_pay_type = 2131689657;
		public static final int tellevik_confirm = 2131689658;
		public static final int tellevik_currency = 2131689659;
		public static final int tellevik_pay_type = 2131689660;
		public static final int tellevik_subject = 2131689661;
		public static final int tellevik_tip1 = 2131689662;
		public static final int tellevik_tip2 = 2131689663;
		public static final int tellevik_tips = 2131689664;

		private string() {
		}
	}

	public static final class style {
		public static final int tellevikCashierAnimStyle = 2131755836;
		public static final int tellevikCashierTheme = 2131755837;
		public static final int tellevikDialogTheme = 2131755838;
		public static final int tellevikLoadingDialogTheme = 2131755839;

		private style() {
		}
	}
}
