/*
 * Shows a plan screen whose spinner holds a single plan kind, and swaps the fragment for that kind
 * into the plan list container. onCreate reads the plan type, number, operator, circle and variant
 * from the intent extras, then calls one populate method to fill the spinner. The spinner's
 * selection listener maps the chosen item's name back to a string resource to pick the fragment
 * and its arguments. The items field is shared between the populate methods and the listener, so a
 * populate method must run before any selection is handled.
 */
package com.lanbefen.plan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

import com.lanbefen.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CircleAdapter;
import unnamed.CrashReporter;
import unnamed.OperatorTabFragment;
import unnamed.OperatorOfferFragment;
import unnamed.RechargePlansFragment;
import unnamed.RechargeCache;
import unnamed.SessionManager;
import unnamed.SpinnerItem;

public class PlanActivity extends BaseActivity {

    private Toolbar toolbar;
    Spinner spinner;
    private ProgressDialog progressDialog;
	private SessionManager helper;
	Context context;
	ArrayList<SpinnerItem> items;
	private String number = "";
	private String operator = "";
	private String circle = "";
	private String variant = "";
	private String planType = "Mobile Plans";
	private static final String TAG = PlanActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The soft keyboard flag is set on the window before the content view is built, so the
    	// keyboard stays hidden when the screen opens.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_new);
        context = this;
        helper = new SessionManager(getApplicationContext());
        
        progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);

		toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_clear_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try{
        	
        	// With no extras at all, the field defaults stay in place: plan type "Mobile Plans"
        	// and empty strings for the rest.
        	Bundle extras = getIntent().getExtras();
			if(extras!=null){
				// Each value is read through get and cast, so a key that is absent from a present
				// Bundle sets its field to null.
				planType = (String) extras.get(AppConstants.KEY_PLAN_TYPE);
				number = (String) extras.get(AppConstants.EXTRA_NUMBER);
				operator = (String) extras.get(AppConstants.EXTRA_OPERATOR);
				circle = (String) extras.get(AppConstants.KEY_CIRCLE);
				variant = (String) extras.get(AppConstants.KEY_VARIANT);
			}
			
			spinner = findViewById(R.id.planType);
			
			// The constant is the receiver of equals, so a null planType just fails both branches;
			// the spinner then gets no adapter and no fragment is shown.
			if(AppConstants.PLAN_TYPE_PRIMARY.equals(planType)){
				
				// variant is the receiver here, so a null variant throws, and the outer catch logs
				// it before the listener below is attached.
				if(variant.equals(AppConstants.VARIANT_FIRST)){
					populateFirstOption();
				}
				else if(variant.equals(AppConstants.VARIANT_SECOND)){
					populateSecondOption();
				}
				else{
					// Unknown variant falls back to the first option
					populateFirstOption();
				}
				
			}else if(AppConstants.PLAN_TYPE_SECONDARY.equals(planType)){
				populateThirdOption();
			}
			
	        // A spinner with an adapter reports its first position as selected once it is laid
	        // out, so the only entry's fragment loads without the user touching it.
	        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	   
	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	                try{
	                	 // planType is overwritten with the selected item's display name, and the
	                	 // checks below compare it against the same resource strings the populate
	                	 // methods used.
	                	 planType = items.get(position).getName();
		                if(planType.equals(getResources().getString(R.string.to_fetch_mobile_recharges))){
		                
							// The shared cached plan list is replaced with an empty one before the
							// plans and offers fragments are created; the DTH branch leaves it as
							// it is.
							RechargeCache.typePlans = new ArrayList<>();
		                	Bundle args = new Bundle();
		                    args.putString(AppConstants.KEY_NUMBER,number);
		            		args.putString(AppConstants.KEY_OPERATOR_CODE, operator);
		                    RechargePlansFragment fragment = RechargePlansFragment.newInstance();
		            		fragment.setArguments(args);
		            		// replace removes any fragment already in the container, so only the
		            		// most recently selected kind is shown.
		            		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_planlist,fragment)
		            				.commit();
		                    
		                }else if(planType.equals(getResources().getString(R.string.to_fetch_operator_offers))){
		                   
		                	RechargeCache.typePlans = new ArrayList<>();
		                	Bundle args = new Bundle();
		                    args.putString(AppConstants.KEY_NUMBER,number);
		            		args.putString(AppConstants.KEY_OPERATOR_CODE, operator);
		            		args.putString(AppConstants.KEY_CIRCLE, circle);
		                   
		            		OperatorOfferFragment fragment = OperatorOfferFragment.newInstance();
		            		fragment.setArguments(args);
		            		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_planlist,fragment)
		            				.commit();
		                }
		                else if(planType.equals(getResources().getString(R.string.to_fetch_dth_recharges))){
		                	
		                	Bundle args = new Bundle();
		                    args.putString(AppConstants.KEY_NUMBER,number);
		            		args.putString(AppConstants.KEY_OPERATOR_CODE, operator);
		                    OperatorTabFragment fragment = OperatorTabFragment.newInstance();
		            		fragment.setArguments(args);
		            		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_planlist,fragment)
		            				.commit();
		                }
	                }
	                catch(Exception ex){
	                	ex.printStackTrace();
	                	CrashReporter.logException(ex);
	                }
	              
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            	
	            }
	        });
        
        }
        catch(Exception ex){
        	// The tag is logged before the exception so the report shows which screen failed
        	// during setup.
        	CrashReporter.log(TAG);
        	CrashReporter.logException(ex);
        	ex.printStackTrace();
        }

    }
    /**
     * Each populate method builds a fresh one-entry list, so position 0 in the listener always
     * refers to that entry.
     */
    private void populateFirstOption()
    {
    	try
    	{
	    	items = new ArrayList<SpinnerItem>();
	    	items.add(0,new SpinnerItem(getResources().getString(R.string.to_fetch_mobile_recharges),R.drawable.spinner_image_3));
			CircleAdapter adapter = new CircleAdapter(context, R.id.spinner_text, items,0,0,0);
			spinner.setAdapter(adapter);
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
        	CrashReporter.logException(ex);
        }
    }
    /**
     * Builds the operator-offers entry; it is used only when the variant matches the second
     * variant constant.
     */
    private void populateSecondOption()
    {
    	try{
    	items = new ArrayList<SpinnerItem>();
    	items.add(0,new SpinnerItem(getResources().getString(R.string.to_fetch_operator_offers),R.drawable.spinner_image_3));
		CircleAdapter adapter = new CircleAdapter(context, R.id.spinner_text, items,0,0,0);
		spinner.setAdapter(adapter);
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    		CrashReporter.logException(ex);
        }
    }
    /**
     * Builds the DTH entry; it is used only when the plan type matches the secondary plan type
     * constant.
     */
    private void populateThirdOption()
    {
    	try{
    	items = new ArrayList<SpinnerItem>();
		items.add(0,new SpinnerItem(getResources().getString(R.string.to_fetch_dth_recharges),R.drawable.spinner_image_3));
		CircleAdapter adapter = new CircleAdapter(context, R.id.spinner_text, items,0,0,0);
		spinner.setAdapter(adapter);
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    		CrashReporter.logException(ex);
        }
    }
}
