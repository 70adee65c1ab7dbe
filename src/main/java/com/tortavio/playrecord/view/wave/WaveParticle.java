/*
 * A short-lived particle moving in a straight line from its start point, with a progress fraction
 * over a fixed 400 ms life. create picks the velocity by mode, and update, called once per frame,
 * moves it and ends its life.
 */
package com.tortavio.playrecord.view.wave;

import java.util.Random;

public class WaveParticle {
    private static Random random = new Random();
    public float x;
    public float y;
    private float damping = 3.0f;
    public float progress = 0.0f;//进度
    public float scaleX;
    public float scaleY;
    public float alpha;
    public int kind;
    private float velocityX;
    private float velocityY;
    private long startTime;
    private boolean alive = true;
    private int mode = 1;

    private WaveParticle() {

    }

    public static WaveParticle create(int x, int y, long now,int mode){
        WaveParticle particle = new WaveParticle();
        particle.x = (float)x;
        particle.y = (float)y;
        double angle,speed;
        // Mode 2 takes any direction at speed 30; other modes take 45 to 135 degrees at speed 50,
        // giving velocityX from about 35 to 50.
        if(mode == 2){
            angle = random.nextFloat() * 360f;
            speed = 30;
        }else{
            angle = (float) Math.toRadians(random.nextFloat() * 90f + 45f);//45~135度
            speed = 50;
        }
        particle.velocityX = (float) (Math.sin(angle) * speed);
        particle.velocityY = (float) (Math.cos(angle) * speed);
        particle.startTime = now;
        //模式2:上点绘制  模式1:画点
        particle.mode = mode;
        return particle;
    }

    public void update(long now) {
        //距离创建时经过的时间
        final float dt = now - startTime;
        // Moves by velocity/3 per call, not per millisecond; non-2 modes also drift 5 down the y
        // axis.
        x = x + velocityX / damping;//绘制位置
        if(mode == 2){
            y = y + velocityY / damping;//绘制位置
        }else{
            y = y + velocityY / damping+5;//绘制位置+5
        }

        // e.g. 200 ms gives progress 0.5; past 400 ms it dies and keeps its last progress.
        if (dt > 400) {
            alive = false;
        } else {
            progress = dt / 400.0f;//进度
        }
    }

    public boolean isAlive() {
        return alive;
    }
}
