/*
 * Runs a four-option multiple-choice quiz that asks for a meaning of a word from the Words table.
 * A filter dialog, shown on creation and again from the menu, decides which words can be asked.
 * loadDatabaseFilter fills arrayList with those words and arrayListAnswers with every word, so
 * wrong options can come from any word. randomQuestionGenerator sets the question, balAnswer and
 * the button texts; a click checks the button text against balAnswer, updates the score and asks
 * the next question at once.
 */
package com.telrira.mnemonicsprep;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Fragment_Quiz extends Fragment implements View.OnClickListener {
    View rootView;
    Button bOptionOne, bOptionTwo, bOptionThree, bOptionFour;
    /**
     * Running score shown as "Score: correct / total"; both go back to 0 whenever the filter
     * dialog is confirmed or cancelled.
     */
    int correctAnswer = 0, totalQuestions = 0;
    TextView tvMainWord, tvScore, tvResult, tvCorrectAnswer;
    Button[] buttonsArray;
    Cursor cursor;
    DatabaseHelper databaseHelper;
    /**
     * arrayList holds the words that may be asked under the current filter; arrayListAnswers holds
     * every word and only supplies wrong options. loadDatabaseFilter only appends to both, so they
     * are cleared before each load.
     */
    ArrayList<ItemWordSetGet> arrayList, arrayListAnswers;
    Random random;
    /**
     * quizInfoQuestion is the word the info screen opens; once an answer is given it is the word
     * just answered, not the one on screen.
     */
    String answer, question, quizInfoQuestion;
    /**
     * Every comma-separated piece of the current word's meaning; any one of them counts as
     * correct.
     */
    List<String> balAnswer;
    ConstraintLayout clBottom;
    ImageView ivInfo;
    ConstraintLayout clMainTop;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        tvMainWord = rootView.findViewById(R.id.tvQuizMainWord);
        tvScore = rootView.findViewById(R.id.tvQuizScore);
        tvResult = rootView.findViewById(R.id.tvQuizResult);
        tvCorrectAnswer = rootView.findViewById(R.id.tvCorrectAnswer);
        clBottom = rootView.findViewById(R.id.clQuizBottom);
        ivInfo = rootView.findViewById(R.id.ivFragmentQuizInfo);

        //load menu
        setHasOptionsMenu(true);

        //Setting up animation
        clMainTop = rootView.findViewById(R.id.clMainTop);

        //Buttons
        bOptionOne = rootView.findViewById(R.id.bQuizOption1);
        bOptionTwo = rootView.findViewById(R.id.bQuizOption2);
        bOptionThree = rootView.findViewById(R.id.bQuizOption3);
        bOptionFour = rootView.findViewById(R.id.bQuizOption4);
        // Indexed 0 to 3 so the correct answer can go at a random index and a loop can fill the
        // others.
        buttonsArray = new Button[4];
        buttonsArray[0] = bOptionOne;
        buttonsArray[1] = bOptionTwo;
        buttonsArray[2] = bOptionThree;
        buttonsArray[3] = bOptionFour;
        arrayList = new ArrayList<>();
        arrayListAnswers = new ArrayList<>();
        // Word for the info screen until the first answer replaces it.
        quizInfoQuestion = "Abash";


        // One Random picks the word, the meaning piece, the correct button index and every wrong
        // option; the dialog opened next is what first fills the lists and asks a question.
        random = new Random();

        //Dialog
        dialog();

        //OnClick Listeners
        bOptionOne.setOnClickListener(this);
        bOptionTwo.setOnClickListener(this);
        bOptionThree.setOnClickListener(this);
        bOptionFour.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        // The info icon and the whole bottom panel both lead to QuizInfo in onClick.
        clBottom.setOnClickListener(this);

        //Invisible
        tvResult.setVisibility(View.INVISIBLE);
        // The result and correct-answer texts stay hidden until the first option is clicked.
        tvCorrectAnswer.setVisibility(View.INVISIBLE);





        return rootView;
    }

    /**
     * Spins the top panel, then picks a random word from arrayList and splits its meaning on
     * commas, without trimming, into balAnswer. One piece goes on a random button from 0 to 3.
     * Each other button gets a random piece of a random word from arrayListAnswers, which may
     * repeat or even equal a correct piece. With an empty arrayList, the screen switches to
     * Fragment_HiddenWords instead.
     */
    private void randomQuestionGenerator(){
        //Animation
        ObjectAnimator anim = ObjectAnimator.ofFloat(clMainTop, "rotationY", 0.0f, 360f);
        anim.setDuration(350);
        anim.start();

        Log.i("ArrayList Size Quiz", String.valueOf(arrayList.size()));
        if(arrayList.size() > 0) {
            //Random Number in the range
            int currentWordPosition = random.nextInt(arrayList.size());

            //Main Word Set
            question = arrayList.get(currentWordPosition).getWord();

            //banswer
            String banswer = arrayList.get(currentWordPosition).getMeaning();
            // A meaning "embarrass,humiliate" gives ["embarrass", "humiliate"], and answer is one
            // of them at random; a meaning without commas gives one piece.
            String[] banswerArray = banswer.split(",");
            balAnswer = new ArrayList<String>(Arrays.asList(banswerArray));

            Log.i("banswer Array", balAnswer.toString());
            answer = banswerArray[random.nextInt(banswerArray.length)];
            Log.i("banswer Selected Word", answer);

            //Randomizing Array Number Set
            int arrayNumber = random.nextInt(4);


            //Set Main Word
            tvMainWord.setText(question);

            //Set Buttons correct option
            buttonsArray[arrayNumber].setText(answer);

            //for wrong answer
            for (int i = 0; i < 4; i++) {
                if (!(i == arrayNumber)) {
                    Log.i("ArrayList size", String.valueOf(arrayList.size()));
                    Log.i("ArrayListAnswers size", String.valueOf(arrayListAnswers.size()));
                    //Random basnwer for others
                    String rAnswer = arrayListAnswers.get(random.nextInt(arrayListAnswers.size())).getMeaning();
                    String[] otherBanswerArray = rAnswer.split(",");
                    Log.i("otherBanswer Array", Arrays.toString(otherBanswerArray));
                    String selectedOtherWord = otherBanswerArray[random.nextInt(otherBanswerArray.length)];
                    buttonsArray[i].setText(selectedOtherWord);
                    Log.i("otherAnswer S Word", selectedOtherWord);
                }
            }
        }
        else{
            try {
                Toast.makeText(getActivity(), "Please update favorites list", Toast.LENGTH_SHORT).show();
                Class fragmentClass = Fragment_HiddenWords.class;
                Fragment fragment = (Fragment) fragmentClass.newInstance();
                // Puts a new Fragment_HiddenWords in flAllScreens and checks navigation item 1 so
                // the drawer matches the screen shown.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flAllScreens, fragment).commit();
                //Checkmark in the navigation menu
                NavigationView navigationView = getActivity().findViewById(R.id.nvNavigattionView);
                navigationView.getMenu().getItem(1).setChecked(true);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
    }

    /**
     * question and balAnswer are read here before randomQuestionGenerator overwrites them, so the
     * text shown is for the word just answered. After 3 right out of 4 the score reads "Score: 3 /
     * 4".
     */
    public void correctAnswerQuiz(){
        ivInfo.setVisibility(View.VISIBLE);
        clBottom.setBackgroundResource(R.drawable.correct_answer);
        correctAnswer ++;
        totalQuestions ++;
        tvResult.setText("CORRECT");
        tvScore.setText("Score: " + correctAnswer + " / " +  totalQuestions );
        String correctAnswersWords = question + ": " + balAnswer.toString();
        quizInfoQuestion = question;
        tvCorrectAnswer.setText(correctAnswersWords);
        randomQuestionGenerator();
    }

    /**
     * Only the total grows, so a wrong click after "Score: 3 / 4" gives "Score: 3 / 5".
     */
    public void wrongAnswerQuiz(){
        ivInfo.setVisibility(View.VISIBLE);
        clBottom.setBackgroundResource(R.drawable.wrong_answer);
        totalQuestions ++;
        tvResult.setText("WRONG");
        tvScore.setText("Score: " + correctAnswer + " / " +  totalQuestions );
        String correctAnswersWords = question + ": " + balAnswer.toString();
        quizInfoQuestion = question;
        tvCorrectAnswer.setText(correctAnswersWords);
        randomQuestionGenerator();
    }

    @Override
    public void onClick(View v) {
        tvResult.setVisibility(View.VISIBLE);
        tvCorrectAnswer.setVisibility(View.VISIBLE);

        // An option counts as correct when its text equals any piece in balAnswer, so a wrong
        // option that happens to share a piece is also accepted. The last two ids share one
        // branch, which passes quizInfoQuestion to QuizInfo under searchQuizInfoWord.
        switch (v.getId()){
            case R.id.bQuizOption1 :
                if(balAnswer.contains(bOptionOne.getText().toString())){
                    correctAnswerQuiz();
                }else{
                    wrongAnswerQuiz();
                }
                break;
            case R.id.bQuizOption2 :
                if(balAnswer.contains(bOptionTwo.getText().toString())){
                    correctAnswerQuiz();
                }else{
                    wrongAnswerQuiz();
                }
                break;
            case R.id.bQuizOption3 :
                if(balAnswer.contains(bOptionThree.getText().toString())){
                    correctAnswerQuiz();
                }else{
                    wrongAnswerQuiz();
                }
                break;
            case R.id.bQuizOption4 :
                if(balAnswer.contains(bOptionFour.getText().toString())){
                    correctAnswerQuiz();
                }else{
                    wrongAnswerQuiz();
                }
                break;
            case R.id.clQuizBottom :
            case R.id.ivFragmentQuizInfo :
                Intent intent = new Intent(getContext(), QuizInfo.class);
                Log.i("Intent Quiz Info", quizInfoQuestion);
                intent.putExtra("searchQuizInfoWord", quizInfoQuestion);
                startActivity(intent);
        }
    }

    //Dialog Quiz Filter
    public void dialog() {
        // Ok loads the filter chosen from the QuizList array, and Cancel loads All. Both clear the
        // two lists first, reset the score and ask a new question. Because setCancelable(false) is
        // set on the dialog that is shown, it closes only through one of the two buttons.
        Log.i("Entered Dialog", "True");
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity(), R.style.MaterialAlertDialogText);
        //LayoutInflate is used to inflate xml file to view object
        final View alertDialogView = getLayoutInflater().inflate(R.layout.dialog_spinner, null);
        builder.setTitle("Filter Quiz");
        builder.setMessage("Filter the quiz based on how much you've learned");

        //Spinner
        final Spinner mSpinner = alertDialogView.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.QuizList));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);

        //Positive Button
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String quizFilter = mSpinner.getSelectedItem().toString();

                arrayList.clear();
                arrayListAnswers.clear();

                //Creating Filter
                loadDatabaseFilter(quizFilter);

                //Reset Scores
                correctAnswer = 0;
                totalQuestions = 0;
                tvScore.setText("Score: " + correctAnswer + " / " +  totalQuestions );


                //Randomize
                randomQuestionGenerator();
            }
        });

        //Negative Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                arrayList.clear();
                arrayListAnswers.clear();
                String defaultFilter = "All";
                loadDatabaseFilter(defaultFilter);


                //Reset Scores
                correctAnswer = 0;
                totalQuestions = 0;
                tvScore.setText("Score: " + correctAnswer + " / " +  totalQuestions );
                //Randomize
                randomQuestionGenerator();


                dialog.dismiss();
            }
        });
        builder.setView(alertDialogView);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        builder.setCancelable(false).show();
    }



    //Options Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i("Menu Entered", "Yes");
        inflater.inflate(R.menu.main_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.mSearch);
        MenuItem removeFavorites = menu.findItem(R.id.mRemoveFavorites);
        // Hides search and remove-favorites, leaving the quiz filter as the way to reopen the
        // dialog.
        searchItem.setVisible(false);
        removeFavorites.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //Quiz List
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Reopening the dialog restarts the quiz with a fresh score under the newly chosen filter.
        if(item.getItemId() == R.id.mQuizFilter){
            dialog();
        }
        return super.onOptionsItemSelected(item);
    }

    //Database Load Filter
    public void loadDatabaseFilter(String quizFilter) {
        // Filters match without regard to case. "All" reads every row, "Favorites" reads rows
        // whose FAVORITES is 'selected', and a single character reads words starting with it; for
        // example, "B" gives WORDS LIKE 'B%'. Question items read columns 1 to 4, and answer items
        // read only word and meaning.
        databaseHelper = new DatabaseHelper(getActivity());
        try {
            // Copies the database into place if needed before opening; a failure is only printed
            // and the queries still run.
            databaseHelper.checkAndCopyDatabase();
            databaseHelper.openDatabase();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Log.i("Length of selection", String.valueOf(quizFilter.length()));
        try {
            if (quizFilter.equalsIgnoreCase("All")) {
                cursor = databaseHelper.QueryData("SELECT * FROM Words");
            } else if (quizFilter.equalsIgnoreCase("Favorites")) {
                cursor = databaseHelper.QueryData("SELECT * FROM Words WHERE FAVORITES='selected'");
            } else if (quizFilter.length() == 1) {
                Log.i("Select for letter", "Entered");
                Log.i("Filtered Letter", quizFilter);
                cursor = databaseHelper.QueryData("SELECT * FROM Words WHERE WORDS LIKE '" + quizFilter + "%'");
            }
            cursor.moveToFirst();
            if (cursor != null) {
                while (cursor.isAfterLast() == false) {
                    ItemWordSetGet dbResults = new ItemWordSetGet();
                    dbResults.setWord(cursor.getString(1));
                    dbResults.setMeaning(cursor.getString(2));
                    dbResults.setMnemonics(cursor.getString(3));
                    dbResults.setFavorites(cursor.getString(4));
                    arrayList.add(dbResults);
                    cursor.moveToNext();
                }
            }
            // The first cursor is closed before the field is reused for the full list; the finally
            // block closes the current cursor and the helper.
            cursor.close();
            cursor = databaseHelper.QueryData("SELECT * FROM Words");
            cursor.moveToFirst();
            if (cursor != null) {
                while (cursor.isAfterLast() == false) {
                    ItemWordSetGet dbResults = new ItemWordSetGet();
                    dbResults.setWord(cursor.getString(1));
                    dbResults.setMeaning(cursor.getString(2));
                    arrayListAnswers.add(dbResults);
                    cursor.moveToNext();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            cursor.close();
            databaseHelper.close();
        }
    }


}
