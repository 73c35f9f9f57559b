/**
 * Fixed-size ring of reusable vehicles; head is the newest slot, tail the last one freed.
 */
class VehiclePool  {

       Vehicle[] vehicles;
       int head,tail,count;

       Vehicle current; //pointer

       String label;


       VehiclePool(int size)
       {

          // Slots start null, so the caller must fill every entry before push or oldest.
          vehicles=new Vehicle[size];
          // With head equal to tail, count tells a full ring from an empty one.
          tail=head=size-1;
          count=0;
       }


       boolean isEmpty()
       {
          if((tail==head) & (count==0)){return true;}
          else return false;

       }



       void push(int x,int y,int direction,byte speed) //add an item
       {



          // When full the push is dropped silently.
          if((head==tail) & (count==vehicles.length)) {  return;  }
          else{

          if(head==vehicles.length-1){head=0;}
          else{head++;}

          // If the next slot is still busy, head still moves but count does not, so the item is
          // lost.
          if(vehicles[head].free){vehicles[head].activate(x,y,direction,speed);
                                     vehicles[head].free=false;
                                     count++;}

          }

       }





       void pop()  //remove an item
       {

          if((head==tail) & (count==0))
          {

             return;
          }

          else

          {
            if(tail==vehicles.length-1){tail=0;}
            else {tail++;}

            vehicles[tail].free=true;
            vehicles[tail].visible=false;
            vehicles[tail].y=0;
             vehicles[tail].hitStatus=0;

            count--;


          }


       }


       /**
        * Returns the oldest live slot, just after tail, without removing it; on an empty pool this
        * is a free slot.
        */
       Vehicle oldest() //pass through tail - left at the last item popped
       {
         int pointer=tail;

         if(pointer==vehicles.length-1){pointer=0;}
         else {pointer++;}

         current=vehicles[pointer]; //return whatever is below

          return current;

       }

       Vehicle peek()//curent at tail
       {

          current=vehicles[tail]; //return whatever is below

          return current;

       }




   }
