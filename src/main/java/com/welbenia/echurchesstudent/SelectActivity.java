/*
 * Lets the user build a course filter from four choices (grade type, grade, subject and price) and
 * hands them back to the calling activity as a result. Each choice lives in a String field that
 * starts as the marker "empty" and is overwritten by the listeners that bindListener attaches.
 * currentGroup, currentPrimary, currentSubject and currentPrice remember which widget holds the
 * present selection so the next pick can replace it. Choosing a grade type swaps which grade group
 * is shown and resets the grade. The confirm text checks the four fields in a fixed order and,
 * once all are set, returns them in a Bundle with RESULT_OK and closes the screen.
 */
package com.welbenia.echurchesstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SelectActivity extends BaseActivity {
	private TextView sureTxt;
	private Button back_button;
	private RelativeLayout gradeLayout;
	private RadioGroup group1,group2,group3,group4,group5;
	/**
	 * The grade group made visible by the last grade-type choice; it is null until the first
	 * choice and is hidden again when another type is picked.
	 */
	private RadioGroup currentGroup;
	private RadioButton gradeLow1,gradeLow2,gradeLow3,gradeLow4,gradeLow5,gradeLow6,gradeLow7,subject1,subject2,subject3,subject4,subject5,subject6,subject7,subject8,subject9,subject10,subject11,subject12,subject13;
	private RadioButton gradeLow,gradeMiddle,gradeHigh;
	private CheckBox priceAll,price0, price1,price2,price3,price4,price5;
	/**
	 * The price box that is currently checked; it is null until the first price click.
	 */
	private CheckBox currentPrice;
	/**
	 * Hold the checked primary grade button and the checked subject button so the next pick can
	 * uncheck them; each is null while nothing in its set is picked.
	 */
	private RadioButton currentPrimary,currentSubject;
	/**
	 * Each choice keeps the literal "empty" until it is picked; the confirm handler compares
	 * against that marker, so any other value, an empty string included, counts as chosen.
	 */
	private String gradetype = "empty";
	private String grade = "empty";
	private String subject = "empty";
	private String price = "empty";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, because findViewById searches the content view;
		// listeners are bound last because they use the fields that findViews fills.
		setContentView(R.layout.activity_select);
		findViews();
        ensureUI();
        bindListener();
	}
	/**
	 * Looks up each widget by id once so the listeners can reach them through fields; any id
	 * missing from activity_select leaves a null field, and binding a listener to it later throws.
	 */
	private void findViews(){
		sureTxt = (TextView) findViewById(R.id.sure_txt);
		back_button = (Button) findViewById(R.id.back_button);
		gradeLayout = (RelativeLayout) findViewById(R.id.grade_layout);
		group1 = (RadioGroup) findViewById(R.id.group1);
		group2 = (RadioGroup) findViewById(R.id.group2);
        group3 = (RadioGroup) findViewById(R.id.group3);
        group4 = (RadioGroup) findViewById(R.id.group4);
        group5 = (RadioGroup) findViewById(R.id.group5);
        
		gradeLow1 = (RadioButton) findViewById(R.id.radio_21);
		gradeLow2 = (RadioButton) findViewById(R.id.radio_22);
        gradeLow3 = (RadioButton) findViewById(R.id.radio_23);
        gradeLow4 = (RadioButton) findViewById(R.id.radio_24);
        gradeLow5 = (RadioButton) findViewById(R.id.radio_25);
        gradeLow6 = (RadioButton) findViewById(R.id.radio_26);
        gradeLow7 = (RadioButton) findViewById(R.id.radio_27);
        
        subject1 = (RadioButton) findViewById(R.id.radio_51);
		subject2 = (RadioButton) findViewById(R.id.radio_52);
        subject3 = (RadioButton) findViewById(R.id.radio_53);
        subject4 = (RadioButton) findViewById(R.id.radio_54);
        subject5 = (RadioButton) findViewById(R.id.radio_55);
        subject6 = (RadioButton) findViewById(R.id.radio_56);
        subject7 = (RadioButton) findViewById(R.id.radio_57);
        subject8 = (RadioButton) findViewById(R.id.radio_58);
        subject9 = (RadioButton) findViewById(R.id.radio_59);
        subject10 = (RadioButton) findViewById(R.id.radio_510);
        subject11 = (RadioButton) findViewById(R.id.radio_511);
        subject12 = (RadioButton) findViewById(R.id.radio_512);
        subject13 = (RadioButton) findViewById(R.id.radio_513);
        
        gradeLow = (RadioButton)findViewById(R.id.radio_11);
        gradeMiddle = (RadioButton)findViewById(R.id.radio_12);
        gradeHigh = (RadioButton)findViewById(R.id.radio_13);
        
        priceAll = (CheckBox) findViewById(R.id.price_all);
        price0 = (CheckBox) findViewById(R.id.price0);
		price1 = (CheckBox) findViewById(R.id.price1);
        price2 = (CheckBox) findViewById(R.id.price2);
        price3 = (CheckBox) findViewById(R.id.price3);
        price4 = (CheckBox) findViewById(R.id.price4);
        price5 = (CheckBox) findViewById(R.id.price5);
	}
	private void ensureUI(){
		
	}
	/**
	 * Wires every widget to the shared choice fields: the grade-type group, the grade groups, the
	 * hand-managed buttons and the price boxes write gradetype, grade, subject and price, and the
	 * confirm text reads them.
	 */
	private void bindListener(){
		sureTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first unset choice, checked in the order grade type, grade, subject,
				// price, gets a short toast, and the screen stays open; e.g. with a grade type
				// chosen but no grade, only the grade prompt appears.
				if(gradetype.equals("empty")){
					Toast.makeText(SelectActivity.this, "请选择年级类型！", Toast.LENGTH_SHORT).show();
				}else if(grade.equals("empty")){
					Toast.makeText(SelectActivity.this, "请选择年级！", Toast.LENGTH_SHORT).show();
				}else if(subject.equals("empty")){
					Toast.makeText(SelectActivity.this, "请选择学科！", Toast.LENGTH_SHORT).show();
				}else if(price.equals("empty")){
					Toast.makeText(SelectActivity.this, "请选择收费！", Toast.LENGTH_SHORT).show();
				}else{
					// The Intent is never started; it only carries the four extras back to the
					// caller through setResult.
					Intent i = new Intent(SelectActivity.this,MainActivity.class);
					Bundle b = new Bundle();
					b.putString("gradetype", gradetype);
					b.putString("grade", grade);
					b.putString("subject", subject);
					b.putString("price", price);
					i.putExtras(b);
					// setResult must come before finish so the result is attached when the
					// activity closes.
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so the caller sees RESULT_CANCELED with no
				// data and none of the picks are returned.
				finish();
			}
		});
		group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group,  int checkedId) {
				int radioId=group.getCheckedRadioButtonId();
	            // The grade area is shown on the first type pick and stays visible afterwards.
	            gradeLayout.setVisibility(View.VISIBLE);
	            // A new grade type drops the grade picked under the old one.
	            if (currentPrimary != null) {
	            	currentPrimary.setChecked(false);
	            	currentPrimary = null;
	            }
	            // If group3 or group4 had a button checked, clearing it fires that group's
	            // listener with no checked button, which it ignores through its -1 case, so grade
	            // ends as reset just below.
	            group3.clearCheck();
	            group4.clearCheck();
	            grade = "empty";
	            // Each case hides the previous grade group before showing its own, so at most one
	            // of group2, group3 and group4 is visible; e.g. switching from radio_12 to
	            // radio_13 hides group3, shows group4 and sets gradetype to "High". An id outside
	            // the three cases leaves visibility and gradetype unchanged, but grade has already
	            // been reset.
	            switch(radioId)
	            {
	                case R.id.radio_11:
	                    if (currentGroup != null) {
	                    	currentGroup.setVisibility(View.GONE);
	                    }
	                    currentGroup = group2;
	                    currentGroup.setVisibility(View.VISIBLE);
	                    // gradetype is one of "Primary", "Middle" or "High".
	                    gradetype = "Primary";
	                    break;
	                case R.id.radio_12:
	                	if (currentGroup != null) {
	                		currentGroup.setVisibility(View.GONE);
	                    }
	                    currentGroup = group3;
	                    currentGroup.setVisibility(View.VISIBLE);
	                    gradetype = "Middle";
	                    break;
	                case R.id.radio_13:
	                	if (currentGroup != null) {
	                		currentGroup.setVisibility(View.GONE);
	                    }
	                    currentGroup = group4;
	                    currentGroup.setVisibility(View.VISIBLE);
	                    gradetype = "High";
	                    break;
	            }
	            
				
			}
		});
		group3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group,  int checkedId) {
				int radioId=group.getCheckedRadioButtonId();
	            switch(radioId)
	            {
		            // Id -1 means the group was just cleared by a grade-type change; grade is left
		            // alone because that handler resets it itself.
		            case -1:
		            	break;
		            // Middle grades map to the codes "7" to "9", while radio_31 maps to "0", like
		            // the first button of the other grade sets.
		            case R.id.radio_31:
		            	grade = "0";
		            	break;
		            case R.id.radio_32:
		            	grade = "7";
		            	break;
		            case R.id.radio_33:
		            	grade = "8";
		            	break;
		            case R.id.radio_34:
		            	grade = "9";
		            	break;
	            }
			}
		});
		group4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group,  int checkedId) {
				int radioId=group.getCheckedRadioButtonId();
				switch(radioId)
				{
					case -1:
			            break;
					// High grades map to the codes "10" to "12", while radio_41 maps to "0".
					case R.id.radio_41:
						grade = "0";
						break;
				    case R.id.radio_42:
				    	grade = "10";
					    break;
		            case R.id.radio_43:
		            	grade = "11";
				    	break;
		            case R.id.radio_44:
		            	grade = "12";
				    	break;
				}
			}
		});
		
		// Primary grade buttons are not in one RadioGroup, so exclusivity is handled by hand
		gradeLow1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checking event is handled; the false event raised when the previous
				// button is unchecked falls through, so the handlers do not call each other in a
				// loop. Tapping a checked radio button does not uncheck it, so a pick can only be
				// replaced, not removed.
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow1;
					// The primary buttons gradeLow1 to gradeLow7 write the codes "0" to "6" in
					// order, so gradeLowN gives N minus one; e.g. gradeLow4 sets grade to "3".
					grade = "0";
				}
			}
		});
		
		// This follows the same pattern as gradeLow1; only the stored button and the written code
		// differ.
		gradeLow2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow2;
					grade = "1";
				}
			}
		});
		
		gradeLow3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow3;
					grade = "2";
				}
			}
		});
		
		gradeLow4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow4;
					grade = "3";
				}
			}
		});
		
		gradeLow5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow5;
					grade = "4";
				}
			}
		});
		
		gradeLow6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow6;
					grade = "5";
				}
			}
		});
		
		gradeLow7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentPrimary != null) {
						currentPrimary.setChecked(false);
					}
					currentPrimary = gradeLow7;
					grade = "6";
				}
			}
		});
		
		// Subjects use the same manual exclusivity through currentSubject; subjectN writes N minus
		// one as text, from "0" for subject1 to "12" for subject13. A grade-type change never
		// resets subject, so a picked subject survives it.
		subject1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject1;
					subject = "0";
				}
			}
		});
		
		subject2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject2;
					subject = "1";
				}
			}
		});
		
		subject3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject3;
					subject = "2";
				}
			}
		});
		
		subject4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject4;
					subject = "3";
				}
			}
		});
		
		subject5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject5;
					subject = "4";
				}
			}
		});
		
		subject6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject6;
					subject = "5";
				}
			}
		});
		
		subject7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject7;
					subject = "6";
				}
			}
		});
		
		subject8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject8;
					subject = "7";
				}
			}
		});
		
		subject9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject9;
					subject = "8";
				}
			}
		});
		
		subject10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject10;
					subject = "9";
				}
			}
		});
		
		subject11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject11;
					subject = "10";
				}
			}
		});
		
		subject12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject12;
					subject = "11";
				}
			}
		});
		
		subject13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (currentSubject != null) {
						currentSubject.setChecked(false);
					}
					currentSubject = subject13;
					subject = "12";
				}
			}
		});
		
		// Price check boxes behave as a single choice: unchecking the current one re-checks it
		priceAll.setOnClickListener(new View.OnClickListener() {
			
			// An OnClickListener is used instead of a checked-change listener. A click toggles the
			// box before onClick runs, so isChecked reports the new state, and the setChecked
			// calls made here do not fire onClick, so unchecking the previous box cannot loop
			// back.
			@Override
			public void onClick(View v) {
				if (priceAll.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = priceAll;
					// The all-prices box stores an empty string, which differs from the "empty"
					// marker, so it passes the confirm check as a valid choice.
					price = "";
				}else {
					// Reached when a click has just unchecked this box; setting currentPrice back
					// to checked keeps a price selected.
					currentPrice.setChecked(true);
				}
			}
		});
		
		price0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price0.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = price0;
					// Each price code is a lower and an upper bound joined by a hyphen; price0 is
					// the zero-only range "0-0".
					price = "0-0";
				}else {
					currentPrice.setChecked(true);
				}
			}
		});
		
		price1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price1.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = price1;
					price = "1-50";
				}else {
					currentPrice.setChecked(true);
				}
			}
		});

		price2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price2.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = price2;
					price = "51-100";
				}else {
					currentPrice.setChecked(true);
				}
			}
		});

		price3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price3.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = price3;
					// The ranges meet without overlap: price1 gives 1-50, price2 gives 51-100,
					// price3 gives 101-200 and price4 gives 201-500.
					price = "101-200";
				}else {
					currentPrice.setChecked(true);
				}
			}
		});
		
		price4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price4.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = price4;
					price = "201-500";
				}else {
					currentPrice.setChecked(true);
				}
			}
		});
		
		price5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (price5.isChecked()) {
					if (currentPrice != null) {
						currentPrice.setChecked(false);
					}
					currentPrice = price5;
					// price5 leaves the upper bound blank in "501-", covering everything from 501
					// up.
					price = "501-";
				}else {
					currentPrice.setChecked(true);
				}
			}
		});
		
	}
}
