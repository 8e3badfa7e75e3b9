package com.beltarel.dearfull.step;

/**<p> Description: 步数监听接口</p>
 * */
public interface StepListener {
   /**
    * Neither method takes arguments, so no step data is passed here.
    */
   public void onStep();

   public void passValue();
}
