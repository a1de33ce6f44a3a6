/*
 * Collects a postal address for the stored user and posts it to the server. The country, state and
 * city pickers are filled by a chain of requests. initViews loads countries and then calls
 * getStates for the first one; getStates fills states and calls getCities for its first state. A
 * tap on a picker restarts the chain from that level. The chosen ids are kept in countryCODE,
 * stateCODE and cityCODE and are read only when AddressMethod sends the form after
 * ValidationMethod passes. A successful save, or the skip link, leads to PhoneNoActivity.
 */
package com.tornevik.bhumi.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tornevik.bhumi.R;
import com.tornevik.bhumi.model.CityListModel;
import com.tornevik.bhumi.model.CountryModel;
import com.tornevik.bhumi.model.StateListModel;
import com.tornevik.bhumi.utils.BhumiApis;
import com.tornevik.bhumi.utils.CommonMethods;
import com.tornevik.bhumi.utils.Constants;
import com.reginald.editspinner.EditSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity {

     Button btnSubmit,iv_close1;
     TextView txtLogin;
     EditText etAddress,etPincode;
     EditSpinner etCountry,etState,etCity;
     TextView txtSkipContinue,txterror;
     ProgressDialog dialog;
     Dialog dialog_error;
     String stAddress,stPincode,stCountry,stSatE,stCity;
     /**
      * Server ids of the current picker choices, sent by AddressMethod. Each holds "1" until it is
      * replaced: the state and city ids by a list load or a tap, the country id only by a tap.
      */
     String countryCODE = "1";
     String stateCODE= "1";
     String cityCODE = "1";
     String user_Id;
     /**
      * Display names given to each picker's adapter. Index i matches element i of the matching
      * model list, which is how an item click turns a position back into an id.
      */
     String[] countriesList;
     List<CountryModel> countryModelList=new ArrayList<>();
     List<StateListModel> stateModelList=new ArrayList<>();
     List<CityListModel> cityModelList=new ArrayList<>();
     String[] stateList,cityList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this and the fullscreen flag
        // come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_address);
        // The preferences and editor are kept in static fields on Constants. user_Id is null when
        // no "userId" entry has been saved.
        Constants.sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        user_Id=Constants.sharedPreferences.getString("userId",null);
        Constants.editor = Constants.sharedPreferences.edit();
        etCountry=findViewById(R.id.et_country);
        etState=findViewById(R.id.et_state);
        etCity=findViewById(R.id.et_city);
        etAddress=findViewById(R.id.et_address);
        etPincode=findViewById(R.id.et_pincode);
        txtSkipContinue=findViewById(R.id.txt_skipcontinue);
        btnSubmit=findViewById(R.id.submit_address);
        txtLogin=findViewById(R.id.txt_login);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidationMethod();
            }
        });
        LinearLayout ll=findViewById(R.id.relativeid);
        // Touching the background hides the keyboard; returning true consumes the touch so it goes
        // no further.
        ll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true;
            }
        });
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(AddressActivity.this, LoginActivity.class);
                startActivity(mainIntent);
            }
        });
        // Skipping opens PhoneNoActivity without finishing this screen, so Back returns here; a
        // successful save finishes the screen instead.
        txtSkipContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(AddressActivity.this, PhoneNoActivity.class);
                startActivity(mainIntent);
            }
        });

        // Starts the country, state and city loading chain; the pickers stay empty until the first
        // response arrives.
        initViews();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, putting the error and
     * focus on that field. After trimming, the address must be non-empty and at least 5 characters
     * long, and the pin must be exactly 6 characters; "56001" fails because its length is 5. The
     * country, state and city text is read but not checked, because the ids sent to the server
     * come from the code fields.
     */
    private void ValidationMethod() {

        stCountry=etCountry.getText().toString().trim();
        stSatE=etState.getText().toString().trim();
        stCity=etCity.getText().toString().trim();
        stAddress=etAddress.getText().toString().trim();
        stPincode=etPincode.getText().toString().trim();

        if (stAddress.equals("")){

            etAddress.setError("Please enter Pin Address");
            etAddress.requestFocus();
        }
        else if (stAddress.length()<5){

            etAddress.setError("To Short Address");
            etAddress.requestFocus();
        }
        else if (stPincode.equals("")){

            etPincode.setError("Please enter Pin Code");
            etPincode.requestFocus();
        }
        else if (stPincode.length()!=6){

            etPincode.setError("Please enter Valid Pin Code");
            etPincode.requestFocus();
        }
        else {

            AddressMethod();
        }
    }

    /**
     * Fetches the country list with a POST that carries no parameters, fills etCountry and wires
     * its listeners, then loads the states of the first country. On a network error the method
     * calls itself again, so the request repeats for as long as errors keep arriving.
     */
    private void initViews() {
        StringRequest request = new StringRequest(Request.Method.POST, BhumiApis.COUNTRY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Reset before parsing, so that a status other than "true" or a parse error still
                // leaves an array for the adapter below, possibly an empty one.
                countriesList = new String[0];
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        // getString turns the "result" value into text, and JSONArray parses that
                        // text back into the list of country objects.
                        JSONArray jsonarray = new JSONArray(jsonObject.getString("result"));
                        countriesList=new String[jsonarray.length()];
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject objects = (JSONObject) jsonarray.get(i);
                            CountryModel countryModel=new CountryModel();
                             String id= objects.getString("id");
                             String sortname = objects.getString("sortname");
                             String name= objects.getString("name");
                             String phonecode= objects.getString("phonecode");
                            countryModel.setId(id);
                            countryModel.setName(name);
                            countryModel.setSortname(sortname);
                            countryModel.setPhonecode(phonecode);
                            countryModelList.add(countryModel);
                            countriesList[i]=name;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                etCountry.setDropDownDrawableSpacing(50);
                etCountry.setAdapter(new ArrayAdapter<String>(AddressActivity.this, android.R.layout.simple_spinner_dropdown_item, countriesList));
                etCountry.setItemConverter(new EditSpinner.ItemConverter() {
                    @Override
                    public String convertItemToString(Object item) {
                        return item.toString();
                    }
                });

                // A tap looks up the country at the same position in countryModelList, stores its
                // id and reloads the states, which in turn reloads the cities. The size check
                // keeps an empty list from being indexed.
                etCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,  View  selectedView, int position, long  id) {
                        Log.d("TAG", "onItemClick() position = " + position);
                        if (countryModelList.size()>0) {
                            countryCODE = countryModelList.get(position).getId();
                           getStates(countryCODE);
                        }
                    }
                });

                // Opening the dropdown hides the keyboard so it does not sit over the list.
                etCountry.setOnShowListener(new EditSpinner.OnShowListener() {
                    @Override
                    public void onShow() {
                        hideSoftInputPanel();
                    }
                });
                // Shows the first country and loads its states; countryCODE itself is changed only
                // by a tap in the listener above.
                if (countryModelList.size()>0) {
                    etCountry.selectItem(0);
                    getStates(countryModelList.get(0).getId());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                initViews();
            }
        }) {

        };
        RequestQueue queue = CommonMethods.requestQueue(this);
        // Timeout 6000 ms, one retry and backoff multiplier 1.0. Volley grows the timeout by the
        // multiplier, so the retry waits up to 12000 ms (6000 + 6000 × 1.0) before onErrorResponse
        // runs.
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 2, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Uses etCountry's window token. The state and city pickers are in the same window, so their
     * show listeners use this method as well.
     */
    private void hideSoftInputPanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etCountry.getWindowToken(), 0);

        }
    }

    /**
     * Asks the input method to show the keyboard for the given view and does nothing if the
     * service is unavailable.
     */
    private void showSoftInputPanel(View editor) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editor, 0);

        }
    }

    /**
     * Loads the states for the given country id, sent as "country_id", and rebuilds etState.
     * Unlike the country step, it also sets stateCODE and the field text to the first state before
     * chaining into getCities. The parameter shadows the field, so an error retry resends this
     * same id even if the user has tapped another country since.
     */
    private void getStates(final String countryCODE){
        StringRequest request = new StringRequest(Request.Method.POST, BhumiApis.STATE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first keeps stateModelList aligned with the new stateList when a
                // country change replaces the earlier set.
                stateModelList.clear();
                stateList = new String[0];
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONArray jsonarray = new JSONArray(jsonObject.getString("result"));
                        stateList=new String[jsonarray.length()];
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject objects = (JSONObject) jsonarray.get(i);
                            StateListModel stateListModel=new StateListModel();
                            String id= objects.getString("id");
                            String name= objects.getString("name");
                            String country_id= objects.getString("country_id");
                            stateListModel.setId(id);
                            stateListModel.setName(name);
                            stateListModel.setCountryId(country_id);
                            stateModelList.add(stateListModel);
                            stateList[i]=name;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                etState.setDropDownDrawableSpacing(50);
                // Replacing the adapter on every load means the dropdown always shows the list for
                // the latest country that answered.
                etState.setAdapter(new ArrayAdapter<String>(AddressActivity.this, android.R.layout.simple_spinner_dropdown_item, stateList));
                etState.setItemConverter(new EditSpinner.ItemConverter() {
                    @Override
                    public String convertItemToString(Object item) {
                        return item.toString();
                    }
                });

                etState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,  View  selectedView, int position, long  id) {
                        Log.d("TAG", "onItemClick() position = " + position);
                        if (stateModelList.size()>0) {
                            stateCODE = stateModelList.get(position).getId();
                            getCities(stateCODE);
                        }
                    }
                });

                etState.setOnShowListener(new EditSpinner.OnShowListener() {
                    @Override
                    public void onShow() {
                        hideSoftInputPanel();
                    }
                });
                // Preselecting the first state keeps stateCODE in step with the text shown. With
                // an empty result, the previous stateCODE and city list stay as they were and no
                // city request is made.
                if (stateModelList.size()>0) {
                    etState.selectItem(0);
                    stateCODE = stateModelList.get(0).getId();
                    etState.setText(stateModelList.get(0).getName());
                    getCities(stateModelList.get(0).getId());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getStates(countryCODE);
            }
        }) {
            // Volley calls this when it builds the form body; it reads the captured parameter, not
            // the field of the same name.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("country_id", countryCODE);
                return params;
            }
        };
        RequestQueue queue = CommonMethods.requestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 2, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Loads the cities for the given state id, sent as "state_id", rebuilds etCity and preselects
     * the first city, which ends the chain. Errors retry with the same id.
     */
    private void getCities(final String stateCODE){
        StringRequest request = new StringRequest(Request.Method.POST, BhumiApis.CITY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared for the same reason as the state list, so that positions in cityList
                // keep indexing the right CityListModel.
                cityModelList.clear();
                cityList = new String[0];
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONArray jsonarray = new JSONArray(jsonObject.getString("result"));
                        cityList=new String[jsonarray.length()];
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject objects = (JSONObject) jsonarray.get(i);
                            CityListModel cityListModel=new CityListModel();
                            String id= objects.getString("id");
                            String name= objects.getString("name");
                            String state_id= objects.getString("state_id");
                            cityListModel.setId(id);
                            cityListModel.setName(name);
                            cityListModel.setStateId(state_id);
                            cityModelList.add(cityListModel);
                            cityList[i]=name;
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                etCity.setDropDownDrawableSpacing(50);
                etCity.setAdapter(new ArrayAdapter<String>(AddressActivity.this, android.R.layout.simple_spinner_dropdown_item, cityList));
                etCity.setItemConverter(new EditSpinner.ItemConverter() {
                    @Override
                    public String convertItemToString(Object item) {
                        return item.toString();
                    }
                });

                etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,  View  selectedView, int position, long  id) {
                        Log.d("TAG", "onItemClick() position = " + position);
                        // A city tap only updates cityCODE, because no further list depends on the
                        // city.
                        if (cityModelList.size()>0) {
                            cityCODE = cityModelList.get(position).getId();
                        }
                    }
                });

                etCity.setOnShowListener(new EditSpinner.OnShowListener() {
                    @Override
                    public void onShow() {
                        hideSoftInputPanel();
                    }
                });
                // With an empty result the previous cityCODE stays and is what AddressMethod would
                // send.
                if (cityModelList.size()>0) {
                    etCity.selectItem(0);
                    cityCODE = cityModelList.get(0).getId();
                    etCity.setText(cityModelList.get(0).getName());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getCities(stateCODE);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("state_id", stateCODE);
                return params;
            }
        };
        RequestQueue queue = CommonMethods.requestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(3000 * 2, 1, 1.0f));
        queue.add(request);
    }

    /**
     * Posts the validated address, the three ids and the user id while a progress dialog is shown;
     * touches outside the dialog do not cancel it. On status "true" it opens PhoneNoActivity and
     * finishes this screen. Otherwise it passes the server's "message" to popUpErrorMsg.
     */
    private void AddressMethod() {

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait....");
        dialog.setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BhumiApis.ADDRESS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing and clearing the reference first means the dialog is gone even if
                    // the parsing below throws, and a second dismiss is skipped.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("true")) {

                        // The value is discarded, but a missing "result" key throws JSONException
                        // and leads to the toast in the catch, so navigation happens only when the
                        // key is present.
                        jsonObject.getString("result");
                        Intent mainIntent = new Intent(AddressActivity.this, PhoneNoActivity.class);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        // A non-true status without a "message" key also throws and ends at the
                        // parse-failure toast rather than the popup.
                        String message = jsonObject.getString("message");
                        popUpErrorMsg(message);
                    }
                } catch (JSONException e) {
                    Toast.makeText(AddressActivity.this, "Failed To Parse Response", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        Toast.makeText(AddressActivity.this, "Some Error Occurred, Please check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Values are read when Volley builds the body, so the request carries the text stored
            // by ValidationMethod and the picker ids as they are at that moment.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("country_id",countryCODE);
                params.put("city_id", cityCODE);
                params.put("state_id", stateCODE);
                params.put("address", stAddress);
                params.put("id", user_Id);
                params.put("pin", stPincode);
                return params;
            }
        };
        // No retry policy is set on this request, so Volley's default applies here, unlike the
        // picker requests.
        RequestQueue requestQueue = CommonMethods.requestQueue(AddressActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a new dialog on every call and replaces the dialog_error reference. The window is
     * full width, wrap-content high and has a transparent decor background; the close icon
     * dismisses it.
     */
    public void popUpErrorMsg(String message) {
        dialog_error = new Dialog(this);
        dialog_error.setContentView(R.layout.dialog_error);
        dialog_error.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_error.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        txterror = dialog_error.findViewById(R.id.error_message);
        txterror.setText(message);
        iv_close1 = dialog_error.findViewById(R.id.icon_close1);
        iv_close1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_error.dismiss();
            }
        });
        dialog_error.show();

    }
}
