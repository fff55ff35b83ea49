package com.ixnolio.appnitpglibrary.secure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnolio.appnitpglibrary.R;

/**
 * Inline netbanking screen with a single next button, whose taps are reported to the host
 * activity.
 */
public class NetbankingFragment extends BaseSecureFragment implements View.OnClickListener
{

  private Button nextButton;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment NetbankingFragment.
   */
  public static NetbankingFragment newInstance(String param1, String param2) {
    // Both values go into the arguments under the keys "param1" and "param2". Arguments are
    // restored when the fragment is recreated.
    NetbankingFragment fragment = new NetbankingFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View defaultView = inflater.inflate(R.layout.netbanking_default_fragment, container, false);
        nextButton = defaultView.findViewById(R.id.next_action_button);
        nextButton.setOnClickListener(this);
        return defaultView;
    }

  /**
   * Next taps go to the host only while attached. After onDetach the listener is null and the tap
   * is ignored.
   */
  @Override
  public void onClick(View v) {
    if(v == nextButton){
      if(null != listener) {
        listener.OnSecureInteraction(nextButton);
      }
    }
  }
}
