/*
 * Test screen that shows a ScoreView and, on setScore, gives it a random score and an empty Song.
 */
package com.obtara.module.ktv.main.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.models.Song;
import com.tortavio.widget.score.ScoreView;
import com.robinhood.ticker.TickerView;
import com.obtara.module.ktv.R;

import java.util.Random;

public class ScoreTestActivity extends AppCompatActivity {
    private ScoreView scoreView;
    private TickerView tickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_test);
        scoreView = (ScoreView) findViewById(R.id.score_view);
    }

    public void setScore(View view) {
        // nextInt(150+1) draws uniformly from 0 to 150 inclusive, because the bound passed to
        // nextInt is exclusive.
        scoreView.setScore(new Random().nextInt(150+1));
        scoreView.setSongInfo(new Song());
    }


}
