/*
 * Shows a name's trend analysis: a sentence naming the gender that uses the name's word more, the
 * male and female rates, and a line chart with a female series and a male series plotted over the
 * bean's year list. The bean is handed in through setNameMeasurementDetailsBean. lazyLoad then
 * binds the views and calls initView, which fills the texts and calls setType. setType styles the
 * chart and calls setData, which turns the bean's chart lists into string arrays and builds one
 * styled data set per gender through setLine. initView redraws the chart as its last step.
 */
package com.ixberio.name.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.ixberio.name.R;
import com.ixberio.name.base.BaseFragment;
import com.ixberio.name.bean.NameMeasurementDetailsBean;
import com.ixberio.name.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 潮流测名Fragment
 */
public class NameTestDetailsChaoLiuFragment extends BaseFragment{
    /**
     * Bundle key for the newInstance argument. The bean is not passed through the arguments. It
     * must be set with setNameMeasurementDetailsBean before lazyLoad runs, or the first getData()
     * call in initView throws NullPointerException.
     */
    private static final String SECTION_STRING = "fragment_string";
    /**
     * Holds the whole response, and every read goes through getData(), so a bean whose data, name
     * or charts part is null fails at first use.
     */
    private NameMeasurementDetailsBean mNameMeasurementDetailsBean;
    private TextView mTvNameMeasurementRoportion;//文字性质
    private TextView mTvNameMeasurementManProportion;//男性占比
    private TextView mTvNameMeasurementWomanProportion;//女性占比
    private TextView mTvNameMeasurement50;//文字性质名称
    private LineChart mChartTall;//潮流测命图表

    /**
     * 获取测名数据接口返回的bean
     */
    public NameMeasurementDetailsBean getNameMeasurementDetailsBean() {
        return mNameMeasurementDetailsBean;
    }

    /**
     *  设置测名数据接口返回的bean
     */
    public void setNameMeasurementDetailsBean(NameMeasurementDetailsBean mNameMeasurementDetailsBean) {
        this.mNameMeasurementDetailsBean = mNameMeasurementDetailsBean;
    }

    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment;
     * arguments come from newInstance.
     */
    public NameTestDetailsChaoLiuFragment() {
    }

    /**
     * 实例化该Fragment对象
     */
    public static NameTestDetailsChaoLiuFragment newInstance(String string){
        // The arguments carry only the string, so the bean still has to be set on the returned
        // instance.
        NameTestDetailsChaoLiuFragment mNameTestDetailsChaoLiuFragment = new NameTestDetailsChaoLiuFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(SECTION_STRING, string);
        mNameTestDetailsChaoLiuFragment.setArguments(mBundle);
        return mNameTestDetailsChaoLiuFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_name_details_chaoliu;
    }

    @Override
    protected void lazyLoad() {
        // initView writes to all five fields, so it must only run after this block has bound them.
        mTvNameMeasurementRoportion = (TextView) findViewById(R.id.tv_name_measurement_roportion);
        mTvNameMeasurementManProportion = (TextView) findViewById(R.id.tv_name_measurement_man_proportion);
        mTvNameMeasurementWomanProportion = (TextView) findViewById(R.id.tv_name_measurement_woman_proportion);
        mTvNameMeasurement50 = (TextView) findViewById(R.id.tv_name_measurement_50);
        mChartTall = (LineChart) findViewById(R.id.chartTall);

        initView();
    }

    private void initView() {
        // The rates stay strings for display, and the parsed doubles are used only to choose which
        // gender sentence to show.
        String man_rate = mNameMeasurementDetailsBean.getData().getName().getMan_rate();
        String woman_rate = mNameMeasurementDetailsBean.getData().getName().getWoman_rate();
        double manRate = ConvertUtil.convertToDouble(man_rate, 0d);
        double womanRate = ConvertUtil.convertToDouble(woman_rate, 0d);
        // Both rates are scaled by 100 and truncated to int before comparing, so differences below
        // 0.01 are ignored and ties go to the female branch. For example, 50.004 and 50.009 both
        // become 5000, so the female text is shown, while 52.5 against 47.5 gives 5250 > 4750 and
        // the male text.
        if ((int) (manRate * 100) > (int) (womanRate * 100)){
            mTvNameMeasurementRoportion.setText("基于大多数数据分析，近十年来，\u201C"+
                    mNameMeasurementDetailsBean.getData().getName().getWord()+"\u201D的男性使用率居多，比例占"+man_rate+"%");
        }else{
            mTvNameMeasurementRoportion.setText("基于大多数数据分析，近十年来，\u201C"+
                    mNameMeasurementDetailsBean.getData().getName().getWord()+"\u201D的女性使用率居多，比例占"+woman_rate+"%");
        }
        // The raw strings are shown unchanged with a percent sign added, not the parsed values.
        mTvNameMeasurementManProportion.setText(man_rate+"%");
        mTvNameMeasurementWomanProportion.setText(woman_rate+"%");
        mTvNameMeasurement50.setText("\u201C"+mNameMeasurementDetailsBean.getData().getName().getWord()+"\u201D名字潮流分析（近50年）");
        setType();

        // Redraws after setType has loaded the data and styling, so the chart shows the new lines.
        mChartTall.invalidate();
    }

    /**
     * Applies border, axis and interaction settings, then loads the data, and only then starts the
     * animations, so they run over the loaded lines.
     */
    private void setType() {
        // 表格属性设置
        mChartTall.setStartAtZero(true);
        mChartTall.setDrawYValues(true);
        mChartTall.setDrawBorder(true);
        // Only the bottom border is drawn, in the light gray set just below.
        mChartTall.setBorderPositions(new BarLineChartBase.BorderPosition[] {
                BarLineChartBase.BorderPosition.BOTTOM});

        // 不显示描述
        mChartTall.setDescription(" ");
        mChartTall.setAlpha(0.8f);
        mChartTall.setBorderColor(Color.rgb(213, 216, 214));

        mChartTall.setInvertYAxisEnabled(false);
        mChartTall.setHighlightEnabled(true);
        mChartTall.setTouchEnabled(false);
        mChartTall.setDragEnabled(false);
        mChartTall.setScaleEnabled(false);
        mChartTall.setPinchZoom(true);// 是否按照比例缩放，否则X轴Y轴单独缩放
        mChartTall.setHighlightIndicatorEnabled(false);// 当选中时，X轴位置显示一根直线

        // X轴文字属性
        XLabels xLabels = mChartTall.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTextSize(10f);
        xLabels.setSpaceBetweenLabels(3);
        xLabels.setAdjustXLabels(false);

        // y轴文字属性
        YLabels yLabels = mChartTall.getYLabels();
        yLabels.setTextSize(10f);
        yLabels.setLabelCount(5);
        // 设置X轴上的数据

        setData();
        // 设置动画的效果
        mChartTall.animateX(4000);
        mChartTall.animateY(3000);
        mChartTall.animateXY(3000, 3000);

        // 设置最小刻度和缩放系数
        mChartTall.setScaleMinima(0.5f, 1f);
    }

    /**
     * Copies the year, female and male lists into String arrays. Every element goes through
     * toString, so the lists may hold any type, and setLine later parses the values back to float.
     */
    private void setData() {
        // 准备x轴的数据
        List yearList = new ArrayList();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getCharts().getYear_list().size(); i++) {
            yearList.add(mNameMeasurementDetailsBean.getData().getCharts().getYear_list().get(i).toString());
        }
        // The x labels are the years in list order, and point i of each line is placed at label i.
        String[] xValues = new String[yearList.size()];

        yearList.toArray(xValues);

        // 准备y轴的数据
        List femaleList = new ArrayList();
        List maleList = new ArrayList();
        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getCharts().getFemale_nums_list().size(); i++) {
            femaleList.add(mNameMeasurementDetailsBean.getData().getCharts().getFemale_nums_list().get(i).toString());
        }
        String[] femaleValues = new String[femaleList.size()];
        femaleList.toArray(femaleValues);

        for (int i = 0; i < mNameMeasurementDetailsBean.getData().getCharts().getMale_nums_list().size(); i++) {
            maleList.add(mNameMeasurementDetailsBean.getData().getCharts().getMale_nums_list().get(i).toString());
        }
        String[] maleValues = new String[maleList.size()];
        maleList.toArray(maleValues);


        // Type 1 colors the female line red and type 2 colors the male line gray.
        LineDataSet femaleLine = setLine(xValues, femaleValues, 1,"女性比例");
        LineDataSet maleLine = setLine(xValues, maleValues, 2,"男性比例");
        // 创建lineData对象来装femaleLine
        LineData lineData = new LineData(xValues, femaleLine);
        // The female set is added first and the male set second, and both share the same year
        // labels.
        lineData.addDataSet(maleLine);

        // 加载数据
        mChartTall.setData(lineData);
    }

    /**
     * 生成一个LineDataSet对象
     */
    private LineDataSet setLine(String[] xValues, String[] yValues, int type, String label) {
        // The x index is the value's position in the list, so the third value goes to xValues[2].
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < yValues.length; i++) {
            // Float.parseFloat throws on a non-numeric item, which stops the whole chart from
            // loading.
            yVals.add(new Entry(Float.parseFloat(yValues[i]), i));
        }

        // 线条
        LineDataSet lineDataSet = new LineDataSet(yVals, label);

        // 线条样式

        lineDataSet.setDrawCubic(true);// 三阶贝塞尔
        // A value of 0.2 gives a gentle curve between points.
        lineDataSet.setCubicIntensity(0.2f);// 贝塞尔程度0.05f-1f
        lineDataSet.setDrawFilled(false);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleSize(4f);

        // Any type other than 1 or 2 keeps the data set's default color.
        if (type == 1) {
            lineDataSet.setColor(Color.parseColor("#FF0000"));
        } else if (type == 2) {
            lineDataSet.setColor(Color.parseColor("#818181"));
        }
        return lineDataSet;
    }


}
