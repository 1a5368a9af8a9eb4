/*
 * Returns MainActivity from the getNextActivity hook of its base class.
 */
package com.obralix.theory;

import com.phoneutils.crosspromotion.RequestPolicyActivity;

public class PolicyActivity extends RequestPolicyActivity {
	
	
	@Override
	public Class getNextActivity(){
		return MainActivity.class;
	}

}
