/*
 * Computes mortgage repayments from a form and hands the results to MortgageResult as string
 * extras. The user picks a single loan (commercial or housing-fund) or a combined loan of both, a
 * term in whole years from a popup list, and a rate either from popup lists of annual percentages
 * or typed in; each rate is stored as a monthly fraction, annual percent / 1200. onClick keeps the
 * visible panels and the numeric fields in step with the radio buttons. The calculate button
 * validates amount, term and rate, then calls count for a single loan or count1 for a combined
 * one. Both apply the equal-installment or equal-principal formulas at the end of the class, where
 * amounts are in units of ten thousand.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.MortgageInterestAdapter;
import com.nordalor.lmore.adapter.MortgageInterestAdapter1;
import com.nordalor.lmore.adapter.MortgageTimeAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Inputs live in instance fields shared by onClick, the popup list listeners and the two
 * calculators; a zero amount, term or rate means not yet chosen, and setText returns all of them
 * to zero.
 */
public class MortgageSingleActivity extends BaseActivity implements OnClickListener {
	// 贷款时间下拉图标
	private ImageView iv_loan_time;

	// 贷款时间文本,时长
	private TextView tv_time;
	/**
	 * Loan term in whole years, set by the term popup as list position plus one; it stays 0 until
	 * chosen, and the formulas turn it into months as time * 12.
	 */
	private int time;

	// 商贷,公积金贷利率下拉图标
	private ImageView iv_interest;
	private ImageView iv_interest1;

	// 商贷,公积金贷利率文本
	private TextView tv_interest, tv_interest1;

	// 弹出层
	private PopupWindow popupWindow;
	/**
	 * The term popup and the rate popups all inflate the same pop_mortgage_time layout, so
	 * whichever was built last owns this list field.
	 */
	private ListView lv_time;
	private TextView tv_pop_interest;
	private MortgageTimeAdapter mortgageAdapter;
	private MortgageInterestAdapter interestAdapter;
	private MortgageInterestAdapter1 interestAdapter1;

	// 计算按钮
	private Button bt_count;

	//单笔贷
	private LinearLayout ll_mortgage_interest;
	private LinearLayout ll_mortgage_single;
	
	// 组合笔贷
	private LinearLayout ll_mortgage_mix;
	
	// 手动输入利率
	private LinearLayout ll_mortgage_interest_custom;
	private LinearLayout ll_mortgage_interest_custom1;
	private EditText et_interest_custom;
	private EditText et_interest_custom1;
	// 系统默认利率
	private LinearLayout ll_mortgage_interest_default;
	private LinearLayout ll_mortgage_interest_default1;
	
	//返回按钮
	private ImageView iv_mortgage_back;

	// 金额输入
	private EditText et_mortgage_amount;
	private EditText et_mortgage_business;
	private EditText et_mortgage_accumulationt;

	// 字符转换
	private String str_mortgage_group_A;
	private String str_mortgage_group_B;
	
	//double转换
	private String inter;
	private String inter1;
	private String str_mortgage_single;

	// 金额
	private double db_mortgage_amount = 0;
	/**
	 * Business part and fund part of a combined loan, in the same ten-thousand units as
	 * db_mortgage_amount; count1 adds them into db_mortgage_amount for the result screen.
	 */
	private double db_mortgage_business = 0;
	private double db_mortgage_accumulationt = 0;

	// 利率
	private double db_interest_single = 0;
	/**
	 * Monthly rates as fractions: an annual 5.4 percent becomes 5.4 / 1200 = 0.0045. A is the
	 * business rate of a combined loan and B its fund rate; db_interest_single serves a single
	 * loan of either kind.
	 */
	private double db_interest_group_A = 0;
	private double db_interest_group_B = 0;

	// 组合笔贷和单笔贷
	private RadioButton rb_mortgage_single;
	private RadioButton rb_mortgage_group;

	// 自定义,系统默认利率
	private RadioButton rb_mortgage_interest_custom;
	private RadioButton rb_mortgage_interest_default;

	// 商贷和公积金贷
	private RadioButton rb_mortgage_business;
	private RadioButton rb_mortgage_funds;
	
	//等额本息,等额本金
	private RadioButton rb_mortgage_interest;
	private RadioButton rb_mortgage_principal;
	
	//利息，首期月供，每月递减，月供
	private String interest_amount;
	private String firstMonth;  //首期月供
	private String decrease;	//每月递减
	private String monthly_installment;
	
	//公积金利息，商业贷利息
	private String gjjlixi;
	private String sylixi;

	// 数据
	public String[] str_str = { "小于等于五年(", "大于五年(" };
	/**
	 * Labels for the fl rates, index for index; each fl entry is the label's multiple of the 5.4
	 * base rate, e.g. 7折 is 0.7 × 5.4 = 3.78, and index 6 is the base rate used as the default.
	 */
	public String[] str = { "7折(", "7.5折(", "8折(", "8.5折(", "9折(", "9.5折(",
			"基准利率(", "1.05倍(", "1.1倍(", "1.15倍(", "1.2倍(" };
	public double[] fl = { 3.78, 4.05, 4.32, 4.59, 4.86, 5.13, 5.4, 5.67, 5.94,
			6.21, 6.48 };
	/**
	 * Fund rates in annual percent, paired with the str_str labels by index.
	 */
	public double[] fl1 = { 3, 3.5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mortgage_single);
		initView();
		initEvent();
	}

	/**
	 * Fills the result strings for a single loan and opens MortgageResult. For equal installments
	 * the monthly payment is rounded before total interest is derived from it; for equal principal
	 * it reports the first payment, the monthly drop and the total interest.
	 */
	private void count() {
		if (rb_mortgage_interest.isChecked()) {
			double db_monthly_installment = getMonAmountByInterest(
					db_mortgage_amount, db_interest_single, time);			
			double db_round_monthly_installment = round(
					db_monthly_installment, 2);
			monthly_installment = Double.toString(db_round_monthly_installment);
			double db_interest_amount = getInterestByInterest(
					db_mortgage_amount, db_round_monthly_installment, time);
			double db_round_interest_amount = round(db_interest_amount, 2);
			interest_amount = Double.toString(db_round_interest_amount);
			decrease = "";
			gjjlixi = "";
		}
		if (rb_mortgage_principal.isChecked()) {
			double db_firstMonth=getMonAmountByPrincipal(db_mortgage_amount, db_interest_single, time);
			double db_round_firstMonth = round(db_firstMonth, 2);
			firstMonth = Double.toString(db_round_firstMonth);
			double db_firstMonth1=getMonAmountByPrincipal1(db_mortgage_amount, db_interest_single, time);
			// The drop between consecutive months is constant for equal principal, so first minus
			// second month gives it: 100,000 over 1 year at 0.0045 gives 8783.33 - 8745.83 =
			// 37.50, the monthly principal 8333.33 times the rate.
			double db_decrease=db_firstMonth-db_firstMonth1;
			double db_round_decrease=round(db_decrease, 2);
			decrease = Double.toString(db_round_decrease);
			double db_interest_amount=getInterestByPrincipal(db_mortgage_amount, db_interest_single, time);
			double db_round_interest_amount = round(db_interest_amount, 2);
			interest_amount = Double.toString(db_round_interest_amount);
		}
		

        // The receiver reads these by key: 1 amount, 2 monthly payment, 3 total interest, 4
        // monthly drop, 5 first payment; every value travels as a string.
        Intent intent=new Intent();
        intent.putExtra("1", Double.toString(db_mortgage_amount));
        intent.putExtra("2", monthly_installment);
        intent.putExtra("3", interest_amount);
        intent.putExtra("4", decrease);
        intent.putExtra("5", firstMonth);
        intent.setClass(MortgageSingleActivity.this, MortgageResult.class);
        startActivity(intent);
    	}

	/**
	 * Combined-loan version of count: each formula runs once for the fund part (B) with its rate
	 * and once for the business part (A), and the two results are added. The separate interests go
	 * out as gjjlixi for the fund part and sylixi for the business part.
	 */
	private void count1() {
		if (rb_mortgage_interest.isChecked()) {
			double db_monthly_installment_B = getMonAmountByInterest(
					db_mortgage_accumulationt, db_interest_group_B, time);
			double db_monthly_installment_A = getMonAmountByInterest(
					db_mortgage_business, db_interest_group_A, time);
			double db_monthly_installment = db_monthly_installment_B
					+ db_monthly_installment_A;
			double db_round_monthly_installment = round(
					db_monthly_installment, 2);
			monthly_installment = Double.toString(db_round_monthly_installment);
			// Unlike count, interest here is derived from the unrounded per-part payments; only
			// the summed payment and the interests are rounded.
			double db_interest_amount_B = getInterestByInterest(
					db_mortgage_accumulationt, db_monthly_installment_B, time);
			double db_interest_amount_A = getInterestByInterest(
					db_mortgage_business, db_monthly_installment_A, time);
			double db_interest_amount = db_interest_amount_B
					+ db_interest_amount_A;
			double db_round_interest_amount = round(db_interest_amount, 2);
			interest_amount = Double.toString(db_round_interest_amount);
			double db_round_interest_amount_B = round(db_interest_amount_B, 2);
			gjjlixi = Double.toString(db_round_interest_amount_B);
			double db_round_interest_amount_A = round(db_interest_amount_A, 2);
			sylixi = Double.toString(db_round_interest_amount_A);
			decrease="";
		}
		if (rb_mortgage_principal.isChecked()) {
			double db_firstMonth_B=getMonAmountByPrincipal(db_mortgage_accumulationt, db_interest_group_B, time);
			double db_firstMonth_A=getMonAmountByPrincipal(db_mortgage_business, db_interest_group_A, time);
			double db_firstMonth=db_firstMonth_B+db_firstMonth_A;
			double db_round_firstMonth = round(db_firstMonth, 2);
			firstMonth = Double.toString(db_round_firstMonth);
			double db_firstMonth1_B=getMonAmountByPrincipal1(db_mortgage_accumulationt, db_interest_group_B, time);
			double db_firstMonth1_A=getMonAmountByPrincipal1(db_mortgage_business, db_interest_group_A, time);
			double db_firstMonth1=db_firstMonth1_B+db_firstMonth1_A;
			double db_decrease=db_firstMonth-db_firstMonth1;
			double db_round_decrease=round(db_decrease, 2);
			decrease = Double.toString(db_round_decrease);
			double db_interest_amount_B=getInterestByPrincipal(db_mortgage_accumulationt, db_interest_group_B, time);
			double db_interest_amount_A=getInterestByPrincipal(db_mortgage_business, db_interest_group_A, time);
			double db_interest_amount=db_interest_amount_B+db_interest_amount_A;
			double db_round_interest_amount = round(db_interest_amount, 2);
			interest_amount = Double.toString(db_round_interest_amount);
			double db_round_interest_amount_B = round(db_interest_amount_B, 2);
			gjjlixi = Double.toString(db_round_interest_amount_B);
			double db_round_interest_amount_A = round(db_interest_amount_A, 2);
			sylixi = Double.toString(db_round_interest_amount_A);
		}

		// The total amount is rebuilt from the two parts after the formulas have run, so extra 1
		// reports their sum, e.g. 60 + 40 = 100.
		db_mortgage_amount = db_mortgage_business + db_mortgage_accumulationt;
		double db_round_mortgage_amount = round(db_mortgage_amount, 2);
		
		// Same keys as count, plus 6 for the fund interest and 7 for the business interest.
		Intent intent = new Intent();
		intent.putExtra("1", Double.toString(db_round_mortgage_amount));
        intent.putExtra("2", monthly_installment);
        intent.putExtra("3", interest_amount);
        intent.putExtra("4", decrease);
        intent.putExtra("5", firstMonth);
        intent.putExtra("6", gjjlixi);
        intent.putExtra("7", sylixi);
        intent.setClass(MortgageSingleActivity.this, MortgageResult.class);
        startActivity(intent);
	}

	/**
	 * Each listener is the activity itself, so every tap is routed through the id switch in
	 * onClick; the equal-installment and equal-principal buttons get no listener and are only read
	 * when a calculation runs.
	 */
	private void initEvent() {
		iv_mortgage_back.setOnClickListener(this);
		bt_count.setOnClickListener(this);
		iv_interest.setOnClickListener(this);
		iv_interest1.setOnClickListener(this);// 公积金贷利率弹出框
		iv_loan_time.setOnClickListener(this);
		rb_mortgage_interest_custom.setOnClickListener(this);
		rb_mortgage_interest_default.setOnClickListener(this);
		rb_mortgage_single.setOnClickListener(this);
		rb_mortgage_group.setOnClickListener(this);
		rb_mortgage_business.setOnClickListener(this);
		rb_mortgage_funds.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Mode switches reset or preset the rate fields and toggle which
		// panels show, the calculate case parses and validates the form, and the popup cases build
		// lists whose item clicks write the chosen term or rate into the shared fields.
		switch (v.getId()) {
		case R.id.iv_mortgage_back:
			finish();
			break;

		case R.id.rb_mortgage_single: // 组合笔贷与单笔贷切换
			// Switching to a single loan clears every input first, so a default-rate business loan
			// gets the base rate back here, while a fund loan keeps rate 0 until a fund rate is
			// picked.
			setText();
			if (rb_mortgage_interest_default.isChecked()) {
				ll_mortgage_interest_custom.setVisibility(View.GONE);
				ll_mortgage_interest_default.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default1.setVisibility(View.GONE);
				ll_mortgage_interest_custom1.setVisibility(View.GONE);
				if (rb_mortgage_business.isChecked()) {
					tv_interest.setText("基准利率(5.4%)");
					// The default rate is the base-rate row (fl[6]) of the list, as a monthly rate.
					db_interest_single = fl[6] / 1200;
				}
				if (rb_mortgage_funds.isChecked()) {
					tv_interest.setHint("公积金利率");
				}
			}
			if (rb_mortgage_interest_custom.isChecked()) {
				ll_mortgage_interest_custom.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default.setVisibility(View.GONE);
				ll_mortgage_interest_default1.setVisibility(View.GONE);
				ll_mortgage_interest_custom1.setVisibility(View.GONE);
			}
			
			// These three panels flip opposite to the combined case below.
			ll_mortgage_interest.setVisibility(View.VISIBLE);
			ll_mortgage_single.setVisibility(View.VISIBLE);
			ll_mortgage_mix.setVisibility(View.GONE);

			break;
		case R.id.rb_mortgage_group:
			// Combined mode also clears everything; with default rates only the business rate A is
			// preset to the base rate, and the fund rate B stays 0 until picked from the second
			// popup or typed in.
			setText();
			if(rb_mortgage_interest_default.isChecked()){
				ll_mortgage_interest_custom.setVisibility(View.GONE);
				ll_mortgage_interest_default.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default1.setVisibility(View.VISIBLE);
				ll_mortgage_interest_custom1.setVisibility(View.GONE);
				tv_interest.setText("基准利率(5.4%)");
				db_interest_group_A = fl[6] / 1200;
			}
			if(rb_mortgage_interest_custom.isChecked()){
				ll_mortgage_interest_custom.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default.setVisibility(View.GONE);
				ll_mortgage_interest_default1.setVisibility(View.GONE);
				ll_mortgage_interest_custom1.setVisibility(View.VISIBLE);
			}
			tv_interest.setHint("商业利率");
			ll_mortgage_single.setVisibility(View.GONE);
			ll_mortgage_mix.setVisibility(View.VISIBLE);
			ll_mortgage_interest.setVisibility(View.GONE);
			break;
		case R.id.rb_mortgage_business:
			if (rb_mortgage_single.isChecked()) {
				if (rb_mortgage_interest_default.isChecked()) {
					tv_interest.setText("基准利率(5.4%)");
					db_interest_single = fl[6] / 1200;
					tv_interest1.setText("");
				}
				if (rb_mortgage_interest_custom.isChecked()) {
					et_interest_custom.setHint("自定义商业利率");					
				}
			}
			break;
		case R.id.rb_mortgage_funds:
			// A fund loan in single mode drops the rate to 0 and blanks its label, so the
			// calculate checks refuse to run until a fund rate is chosen.
			if (rb_mortgage_single.isChecked()) {
				tv_interest.setHint("公积金利率");
				tv_interest1.setText("");
				tv_interest.setText("");
				db_interest_single = 0.0;
				if (rb_mortgage_interest_custom.isChecked()) {
					et_interest_custom.setHint("自定义公积金利率");
				}
			}
			break;
		case R.id.iv_loan_time_godown:
			getPopupWindow();
			popupWindow.showAtLocation(iv_loan_time, Gravity.CENTER, 0, 0);
			break;

		case R.id.rb_mortgage_interest_default:
			// Choosing default rates discards typed rates and zeroes all three, then restores the
			// base rate only where a default exists: a single business loan and the business part
			// of a combined loan.
			et_interest_custom.setText("");
			et_interest_custom1.setText("");
			db_interest_group_A = 0.0;
			db_interest_group_B = 0.0;
			db_interest_single=0.0;
			if(rb_mortgage_single.isChecked() && rb_mortgage_business.isChecked()){
				tv_interest.setText("基准利率(5.4%)");
				db_interest_single = fl[6] / 1200;
			}			
			if(rb_mortgage_group.isChecked()){
				tv_interest.setText("基准利率(5.4%)");
				db_interest_group_A=fl[6] / 1200;
			}
			
			if(rb_mortgage_single.isChecked()){
				ll_mortgage_interest_custom.setVisibility(View.GONE);
				ll_mortgage_interest_custom1.setVisibility(View.GONE);
				ll_mortgage_interest_default.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default1.setVisibility(View.GONE);
			}			
			if(rb_mortgage_group.isChecked()){
				ll_mortgage_interest_custom.setVisibility(View.GONE);
				ll_mortgage_interest_custom1.setVisibility(View.GONE);
				ll_mortgage_interest_default.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rb_mortgage_interest_custom:
			// Choosing custom rates zeroes all rates, so the values typed into et_interest_custom
			// and et_interest_custom1 are the only source once the calculate button parses them.
			tv_interest.setText("");
			tv_interest1.setText("");
			tv_interest.setHint("商业利率");
			tv_interest1.setHint("公积金利率");
			db_interest_group_A = 0.0;
			db_interest_group_B = 0.0;
			db_interest_single=0.0;
			if(rb_mortgage_single.isChecked()){
				ll_mortgage_interest_custom.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default.setVisibility(View.GONE);
				ll_mortgage_interest_default1.setVisibility(View.GONE);
				ll_mortgage_interest_custom1.setVisibility(View.GONE);
			}
			if(rb_mortgage_group.isChecked()){
				ll_mortgage_interest_custom.setVisibility(View.VISIBLE);
				ll_mortgage_interest_custom1.setVisibility(View.VISIBLE);
				ll_mortgage_interest_default.setVisibility(View.GONE);
				ll_mortgage_interest_default1.setVisibility(View.GONE);
			}
			break;
		case R.id.bt_mortgage_count:// 计算按钮

			// All five fields are read in either mode; each mode then uses only its own.
			inter = et_interest_custom.getText().toString().trim();
			inter1 = et_interest_custom1.getText().toString().trim();
			str_mortgage_single = et_mortgage_amount.getText().toString()
					.trim();
			str_mortgage_group_A = et_mortgage_business.getText().toString()
					.trim();
			str_mortgage_group_B = et_mortgage_accumulationt.getText()
					.toString().trim();

			// Single loan: Integer.parseInt reads the amount as a whole number of ten-thousands,
			// and a typed rate, if any, replaces the one picked from the list. Checks run in the
			// order amount, term, rate, and the first failing one shows a toast and leaves the
			// switch.
			if (rb_mortgage_single.isChecked()){
				if (str_mortgage_single != null && !str_mortgage_single.equals(""))
					db_mortgage_amount = Integer.parseInt(str_mortgage_single);
				else
					db_mortgage_amount = 0;

				if (inter != null && !inter.equals(""))
					db_interest_single = Double.parseDouble(inter) / 1200;

				if (db_mortgage_amount <= 0) {
					showShortToast("请填写正确的贷款数额");
					break;
				}					
				else if (time <= 0) {
					showShortToast("请选择贷款时长");
					break;
				}
					
				else if (db_interest_single <= 0) {
					showShortToast("请选择利率");
					break;
				}
					
				else {
					count();
					
				}
			}
					
			
			
			// Combined loan: typed rates are applied only when both rate fields are filled;
			// otherwise the rates picked from the two lists stay in use.
			if (rb_mortgage_group.isChecked()) {
				if (str_mortgage_group_A != null
						&& !str_mortgage_group_A.equals(""))
					db_mortgage_business = Integer
							.parseInt(str_mortgage_group_A);
				else
					db_mortgage_business = 0;
				if (str_mortgage_group_B != null
						&& !str_mortgage_group_B.equals(""))
					db_mortgage_accumulationt = Integer
							.parseInt(str_mortgage_group_B);
				else
					db_mortgage_accumulationt = 0;

				if (inter != null && !inter.equals("") && inter1 != null
						&& !inter1.equals("")) {
					db_interest_group_A = Double.parseDouble(inter) / 1200;
					db_interest_group_B = Double.parseDouble(inter1) / 1200;
				}

				// Both parts must be above 0, so a combined loan with an empty fund amount is
				// rejected rather than treated as a single loan.
				if (db_mortgage_business <= 0 ||db_mortgage_accumulationt<=0){
					showShortToast("请填写正确的贷款数额");
				}
					
				else if (time <= 0)
					showShortToast("请选择贷款时长");
				else if (db_interest_group_B <= 0 ||db_interest_group_A<=0)
					showShortToast("请选择利率");
				else {
					count1();
				}
					
			}

			break;
		case R.id.iv_interest_godown: // 商业贷利率弹出框

			// A single popupWindow field is shared by the term popup and both rate popups. A showing
			// one is dismissed; one closed with the back key is stale and is built again.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				View popupWindow_view = getLayoutInflater().inflate(
						R.layout.pop_mortgage_time, null, false);

				// 创建PopupWindow对象
				popupWindow = new PopupWindow(popupWindow_view,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				tv_pop_interest = (TextView) popupWindow_view
						.findViewById(R.id.tv_pop_motgage_time);
				tv_pop_interest.setText("选择利率");
				lv_time = (ListView) popupWindow_view
						.findViewById(R.id.lv_mortgage_time_select);
				// The list depends on the mode: a single business loan gets the fl list, a single
				// fund loan the fl1 list, and a combined loan the fl list for the business rate A
				// only.
				if (rb_mortgage_single.isChecked()) {
					if (rb_mortgage_business.isChecked()) {
						interestAdapter = new MortgageInterestAdapter(this);				
						lv_time.setAdapter(interestAdapter);
						// The label is blanked as the list opens, while db_interest_single keeps
						// its old value until an item is picked.
						tv_interest.setText("");
						lv_time.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Label and rate come from the same index: position 0 shows
								// 7折(3.78%) and sets 3.78 / 1200 = 0.00315.
								tv_interest.setText(str[position]
										+ fl[position] + "%)");
								db_interest_single = fl[position] / 1200;
								
								// Setting popupWindow to null after dismiss makes the next tap on
								// the icon build a fresh popup.
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
									popupWindow = null;
								}
								
							}
						});
					}
					if (rb_mortgage_funds.isChecked()) {
						interestAdapter1 = new MortgageInterestAdapter1(this);
						lv_time.setAdapter(interestAdapter1);
						tv_interest.setText("");
						lv_time.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								tv_interest.setText(str_str[position]
										+ fl1[position] + "%)");
								db_interest_single = fl1[position] / 1200;
								if (popupWindow != null
										&& popupWindow.isShowing()) {
									popupWindow.dismiss();
									popupWindow = null;
								}
							}
						});
					}
				}
				// In combined mode the fund rate is not offered here; it has its own popup under
				// iv_interest_godown1.
				if(rb_mortgage_group.isChecked()){
					interestAdapter = new MortgageInterestAdapter(this);
					lv_time.setAdapter(interestAdapter);
					lv_time.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							tv_interest.setText(str[position] + fl[position]
									+ "%)");
							db_interest_group_A = fl[position] / 1200;
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					});
				}
				
				// A touch on the full-screen popup root closes it and clears the field; returning
				// false leaves the event unconsumed.
				popupWindow_view.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
			}
			popupWindow.showAtLocation(iv_interest, Gravity.CENTER, 0, 0);

			break;
			
		case R.id.iv_interest_godown1:  //公积金利率弹出框

			// Same toggle as the business popup, but this list always offers the fund rates and
			// writes tv_interest1 and db_interest_group_B, which the combined-loan path reads.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				View popupWindow_view = getLayoutInflater().inflate(
						R.layout.pop_mortgage_time, null, false);

				// 创建PopupWindow对象
				popupWindow = new PopupWindow(popupWindow_view,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());

				tv_pop_interest = (TextView) popupWindow_view
						.findViewById(R.id.tv_pop_motgage_time);
				tv_pop_interest.setText("选择利率");
				lv_time = (ListView) popupWindow_view
						.findViewById(R.id.lv_mortgage_time_select);

			
				
				interestAdapter1 = new MortgageInterestAdapter1(this);
				lv_time.setAdapter(interestAdapter1);
				lv_time.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						tv_interest1.setText(str_str[position]
								+ fl1[position] + "%)");
						// Position 1, for example, sets 3.5 / 1200 ≈ 0.0029167.
						db_interest_group_B = fl1[position] / 1200;
						if (popupWindow != null
								&& popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});
				
				popupWindow_view.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						return false;
					}
				});
			}
			popupWindow.showAtLocation(iv_interest, Gravity.CENTER, 0, 0);

			break;

		default:
			break;
		}
	}

	/**
	 * A tap while a popup shows only closes it, so the term list opens on the next tap. A popup
	 * closed with the back key is not reused: the term list is built again.
	 */
	private void getPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 弹出框
	 */
	protected void initPopuptWindow() {
		// Builds the term popup: a full-screen, focusable PopupWindow over the shared list layout,
		// filled by MortgageTimeAdapter. It does not show it; the caller in onClick does that
		// right after.
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_mortgage_time, null, false);
		// 创建PopupWindow对象
		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		lv_time = (ListView) popupWindow_view
				.findViewById(R.id.lv_mortgage_time_select);
		mortgageAdapter = new MortgageTimeAdapter(this);
		lv_time.setAdapter(mortgageAdapter);
		lv_time.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position p means p + 1 years, shown as years and months: position 2 gives 3年36期
				// and time = 3.
				tv_time.setText((position + 1) + "年" + (position + 1) * 12
						+ "期");
				time = (position + 1);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		popupWindow_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	/**
	 * Binds every widget by id; it must run before initEvent, which attaches listeners to these
	 * fields. The closing check sets the default rate when the layout starts with single, business
	 * and default rate all selected.
	 */
	private void initView() {
		iv_mortgage_back = (ImageView) findViewById(R.id.iv_mortgage_back);
		ll_mortgage_interest=(LinearLayout) findViewById(R.id.ll_mortgage_interest);
		ll_mortgage_single = (LinearLayout) findViewById(R.id.ll_mortgage_single);
		ll_mortgage_mix = (LinearLayout) findViewById(R.id.ll_mortgage_mix);
		ll_mortgage_interest_custom = (LinearLayout) findViewById(R.id.ll_mortgage_interest_custom);
		ll_mortgage_interest_custom1 = (LinearLayout) findViewById(R.id.ll_mortgage_interest_custom1);
		ll_mortgage_interest_default = (LinearLayout) findViewById(R.id.ll_mortgage_interest_default);
		ll_mortgage_interest_default1 = (LinearLayout) findViewById(R.id.ll_mortgage_interest_default1);
		rb_mortgage_single = (RadioButton) findViewById(R.id.rb_mortgage_single);
		rb_mortgage_group = (RadioButton) findViewById(R.id.rb_mortgage_group);
		rb_mortgage_business = (RadioButton) findViewById(R.id.rb_mortgage_business);
		rb_mortgage_funds = (RadioButton) findViewById(R.id.rb_mortgage_funds);
		rb_mortgage_interest=(RadioButton)findViewById(R.id.rb_mortgage_interest);
		rb_mortgage_interest_custom = (RadioButton) findViewById(R.id.rb_mortgage_interest_custom);
		rb_mortgage_interest_default = (RadioButton) findViewById(R.id.rb_mortgage_interest_default);
		rb_mortgage_principal=(RadioButton)findViewById(R.id.rb_mortgage_principal);
		iv_loan_time = (ImageView) findViewById(R.id.iv_loan_time_godown);
		iv_interest = (ImageView) findViewById(R.id.iv_interest_godown);
		iv_interest1 = (ImageView) findViewById(R.id.iv_interest_godown1);
		tv_time = (TextView) findViewById(R.id.tv_loan_time_godown);
		tv_interest = (TextView) findViewById(R.id.tv_interest_godown);
		tv_interest1 = (TextView) findViewById(R.id.tv_interest_godown1);
		et_mortgage_accumulationt = (EditText) findViewById(R.id.tool_mortgage_single_accumulationt);
		et_mortgage_amount = (EditText) findViewById(R.id.tool_mortgage_loans_edit);
		et_mortgage_business = (EditText) findViewById(R.id.tool_mortgage_single_business);
		et_interest_custom = (EditText) findViewById(R.id.et_mortgage_interest_custom);
		et_interest_custom1 = (EditText) findViewById(R.id.et_mortgage_interest_custom1);
		bt_count = (Button) findViewById(R.id.bt_mortgage_count);
		if (rb_mortgage_single.isChecked()) {
			if (rb_mortgage_business.isChecked()) {
				if (rb_mortgage_interest_default.isChecked()) {
					tv_interest.setText("基准利率(5.4%)");
					db_interest_single = fl[6] / 1200;
				}
			}
		}
	}

	/**
	 * Clears every input and label and zeroes term, amounts and rates, so a mode switch carries no
	 * old numbers into the next calculation; the mode-switch cases preset the default rate again
	 * afterwards.
	 */
	private void setText() {
		tv_interest.setText("");
		tv_interest1.setText("");
		tv_time.setText("");
		et_interest_custom.setText("");
		et_interest_custom1.setText("");
		et_mortgage_amount.setText("");
		et_mortgage_accumulationt.setText("");
		et_mortgage_business.setText("");
		time = 0;
		db_mortgage_accumulationt = 0;
		db_mortgage_business = 0;
		db_mortgage_amount = 0.0;
		db_interest_single = 0.0;
		db_interest_group_A = 0.0;
		db_interest_group_B = 0.0;
	}

	
	// 等额本息月供公式
	public double getMonAmountByInterest(double loans, double rate, int years) {
		// loans 贷款单位万元
		// rate 月利率
		// years 年数
		double monthlyAmount = 0;
		// Equal installment: payment = P·r·(1+r)^n / ((1+r)^n − 1), with P = loans × 10000 and n =
		// years × 12. For 10 (100,000) over 1 year at 0.0045, (1.0045)^12 ≈ 1.05536 and the
		// payment is about 8578.6. A rate of 0 would make the divisor 0; the calculate checks
		// reject rates at or below 0 before this runs.
		double powRate = Math.pow((1 + rate), years * 12);
		monthlyAmount = (loans * 10000 * rate * powRate) / (powRate - 1);
		
		return monthlyAmount;
	}

	// 等额本息利息公式
	public double getInterestByInterest(double loans, double monAmount,int years) {
		// loans 贷款单位万元
		double interest= years*monAmount*12-loans*10000;
		// Total interest is all payments minus the principal: 12 × 8578.6 − 100,000 ≈ 2943 for the
		// example above.
		return interest;
	}
	
	//等额本金月供
	public double getMonAmountByPrincipal(double loans, double rate, int years) {		
		// loans 贷款单位万元
		// rate 月利率
		// years 年数
		int months=years*12;
		// Equal principal: each month repays P / n plus interest on the balance left at the start
		// of that month; month 1 uses the full balance, so 100,000 over 12 months at 0.0045 gives
		// 8333.33 + 450 = 8783.33, rounded to two places here.
		double principalByMonth= loans*10000/(months); //每月还本金额
		double principal=getRemainingPrincipal(loans, years,1); //月初剩余本金
		double monAmount=principal*rate+principalByMonth;		
		double db_round_monAmount=round(monAmount, 2);
		return db_round_monAmount;
	}
	//第二个月月供
	public double getMonAmountByPrincipal1(double loans, double rate, int years) {		
		// loans 贷款单位万元
		// rate 月利率
		// years 年数
		int months=years*12;
		double principalByMonth= loans*10000/(months); //每月还本金额
		// Same as the first-month formula but with the balance after one repayment: 91,666.67 ×
		// 0.0045 + 8333.33 = 8745.83.
		double principal=getRemainingPrincipal(loans, years,2); //月初剩余本金
		double monAmount=principal*rate+principalByMonth;	
		double db_round_monAmount=round(monAmount, 2);
		return db_round_monAmount;
	}
	
	//组合笔贷等额本金月供
	public double getMonAmountInCombined(double loansP, double loansB, double rateP, double rateB, int years){
		int months=years*12;
		double principalByMonthP= loansP*10000/(months); //每月还本金额
		double principalByMonthB= loansB*10000/(months); //每月还本金额
		double principalP=getRemainingPrincipal(loansP, years, 1); //月初剩余本金
		double principalB=getRemainingPrincipal(loansB, years, 1); //月初剩余本金
		double monAmountP=principalByMonthP+principalP*rateP;
		double monAmountB=principalByMonthB+principalB*rateB;		
		return round(monAmountP+monAmountB,2);
		
	}

	//等额本金利息
	public double getInterestByPrincipal(double loans, double rate, int years){
		// Interest over all months is r times the sum of the balances P, P − P/n, …, P/n, which is
		// r·P·(n + 1)/2: (12 + 1) × 100,000 × 0.0045 / 2 = 2925.
		double interestByMonth=(years*12+1)*loans*10000*rate/2;
		return interestByMonth;
	}
	
	//等额本金月初剩余本金
	public double getRemainingPrincipal(double loans,int years,int month){
		// Balance at the start of month m, counted from 1: P − (m − 1)·P/n, e.g. month 2 of
		// 100,000 over 12 months leaves 91,666.67.
		double remainingPrincipal = loans*10000 - ((month-1)*loans*10000/(years*12));
		return remainingPrincipal;
	}

	/**
	 * 保留指定小数位
	 * 
	 * @param v 输入的double
	 * @param scale 应当保留的小数位数
	 * @return 保留后的小数
	 */

	public static double round(Double v, int scale) {
		double result = 0;
		if (v != null) {
			// Going through String.valueOf rounds the decimal text that Double.toString gives, not
			// the binary value, so 2.675 becomes 2.68 under HALF_UP; a null input returns 0.
			BigDecimal bd = new BigDecimal(String.valueOf(v));
			result=bd.setScale(scale, RoundingMode.HALF_UP).doubleValue();			
		}
		return result;
		}
}
