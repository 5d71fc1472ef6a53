/*
 * Shows a mortgage calculation result passed in as intent extras keyed "1" to "7". These are loan
 * total, monthly payment, total interest, monthly decrease, first-month payment, housing-fund
 * interest and commercial interest. The extras that are non-empty select a layout of up to six
 * text lines.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordalor.lmore.R;

public class MortgageResult extends BaseActivity {
    private TextView tv_title;
    private Button bt_back;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_result);
        initView();
    }

    private void initView() {
        bt_back = (Button) findViewById(R.id.btn_back_title_bar);
        bt_back.setVisibility(View.VISIBLE);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("计算结果");
        tv_1 = (TextView) findViewById(R.id.tv_mortgage_result_1);
        tv_2 = (TextView) findViewById(R.id.tv_mortgage_result_2);
        tv_3 = (TextView) findViewById(R.id.tv_mortgage_result_3);
        tv_4 = (TextView) findViewById(R.id.tv_mortgage_result_4);
        tv_5 = (TextView) findViewById(R.id.tv_mortgage_result_5);
        tv_6 = (TextView) findViewById(R.id.tv_mortgage_result_6);
        // Every extra is read as a string and printed as given, with no conversion or formatting.
        String loanAmount = getIntent().getStringExtra("1");
        String monthlyInstallment = getIntent().getStringExtra("2");
        String interestAmount = getIntent().getStringExtra("3");
        String decrease = getIntent().getStringExtra("4");
        String firstMonth = getIntent().getStringExtra("5");
        String fundInterest = getIntent().getStringExtra("6");
        String businessInterest = getIntent().getStringExtra("7");
        // The blocks run in sequence and later ones overwrite earlier lines, so the last matching
        // case wins. With both fundInterest and decrease set, the final block fills all six lines.
        if ((loanAmount != null) && (!loanAmount.equals(""))) {
            // The loan total is labelled in units of ten thousand yuan (万元), while the other
            // amounts are in yuan.
            tv_1.setText("贷款总额:" + loanAmount + "万元");
            tv_2.setText("每月还款:" + monthlyInstallment + "元");
            tv_3.setText("利息总计:" + interestAmount + "元");
        }
        // A non-empty decrease selects the four-line layout with first-month payment and monthly
        // decrease.
        if ((decrease != null) && (!decrease.equals(""))) {
            tv_1.setText("贷款总额:" + loanAmount + "万元");
            tv_2.setText("利息总计:" + interestAmount + "元");
            tv_3.setText("第一个月:" + firstMonth + "元");
            tv_4.setText("每月递减:" + decrease + "元");
        }
        // A non-empty fundInterest selects the five-line combined-loan layout, which splits
        // commercial and housing-fund interest.
        if ((fundInterest != null) && (!fundInterest.equals(""))) {
            tv_1.setText("贷款总额:" + loanAmount + "万元");
            tv_2.setText("商业利息:" + businessInterest + "元");
            tv_3.setText("公积金利息:" + fundInterest + "元");
            tv_4.setText("利息总计:" + interestAmount + "元");
            tv_5.setText("每月还款:" + monthlyInstallment + "元");
        }
        if (((fundInterest != null) && (!fundInterest.equals(""))) && ((decrease != null) && (!decrease.equals("")))) {
            tv_1.setText("贷款总额:" + loanAmount + "万元");
            tv_2.setText("商业利息:" + businessInterest + "元");
            tv_3.setText("公积金利息:" + fundInterest + "元");
            tv_4.setText("利息总计:" + interestAmount + "元");
            tv_5.setText("第一个月:" + firstMonth + "元");
            tv_6.setText("每月递减:" + decrease + "元");
        }
    }

}
